// Stand-in for the host application server: a scheduled service of which one run goes at a time.
package atg.service.scheduler;

import atg.nucleus.GenericService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A scheduled service that skips a run while a previous one is still going.
 */
public abstract class SingletonSchedulableService extends GenericService {

  AtomicBoolean mRunning = new AtomicBoolean(false);

  /** Does the scheduled work. */
  public abstract void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob);

  /** Runs doScheduledTask unless a run of this service is already going. */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    if (!mRunning.compareAndSet(false, true)) {
      return;
    }
    try {
      doScheduledTask(pScheduler, pJob);
    }
    finally {
      mRunning.set(false);
    }
  }
}
