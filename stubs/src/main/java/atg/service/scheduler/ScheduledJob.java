// Stand-in for the host application server: a job registered with its scheduler.
package atg.service.scheduler;

/**
 * A named job running a service on a schedule.
 */
public class ScheduledJob {

  String mJobName;
  String mJobDescription;
  Schedule mSchedule;
  SingletonSchedulableService mService;

  /** Constructs the job; the source name, thread method and transactional flag are not used. */
  public ScheduledJob(String pJobName, String pJobDescription, String pSourceName, Schedule pSchedule,
                      SingletonSchedulableService pService, int pThreadMethod, boolean pTransactional) {
    mJobName = pJobName;
    mJobDescription = pJobDescription;
    mSchedule = pSchedule;
    mService = pService;
  }

  /** @return the job's name */
  public String getJobName() { return mJobName; }
  /** @return the job's description */
  public String getJobDescription() { return mJobDescription; }
  /** @return the job's schedule */
  public Schedule getSchedule() { return mSchedule; }
  /** @return the service the job runs */
  public SingletonSchedulableService getService() { return mService; }
}
