// Stand-in for the host application server: how often its scheduler runs a job.
package atg.service.scheduler;

/**
 * A fixed period between runs.
 */
public class Schedule {

  long mPeriod;

  /** Constructs the schedule. */
  public Schedule(long pPeriodMillis) { mPeriod = pPeriodMillis; }

  /** @return the period in milliseconds */
  public long getPeriod() { return mPeriod; }
}
