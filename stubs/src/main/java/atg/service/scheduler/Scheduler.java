// Stand-in for the host application server: its job scheduler.
package atg.service.scheduler;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs every period of their schedule on a daemon thread.
 */
public class Scheduler extends GenericService {

  ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(pRunnable -> {
    Thread thread = new Thread(pRunnable, "Scheduler");
    thread.setDaemon(true);
    return thread;
  });
  int mNextJobId = 1;
  Map<Integer, ScheduledJob> mJobs = new HashMap<Integer, ScheduledJob>();
  Map<Integer, ScheduledFuture<?>> mFutures = new HashMap<Integer, ScheduledFuture<?>>();

  /** Adds a job, first run after one period; @return the job's id, from 1 */
  public synchronized int addScheduledJob(ScheduledJob pJob) {
    int id = mNextJobId++;
    long period = pJob.getSchedule().getPeriod();
    mJobs.put(id, pJob);
    mFutures.put(id, mExecutor.scheduleAtFixedRate(() -> {
      try {
        pJob.getService().performScheduledTask(this, pJob);
      }
      catch (RuntimeException e) {
        logError("Scheduled job " + pJob.getJobName() + " failed", e);
      }
    }, period, period, TimeUnit.MILLISECONDS));
    return id;
  }

  /** Removes a job and stops its runs. */
  public synchronized void removeScheduledJob(int pJobId) {
    ScheduledFuture<?> future = mFutures.remove(pJobId);
    if (future != null) {
      future.cancel(false);
    }
    mJobs.remove(pJobId);
  }

  /** @return the job with that id, or null once removed */
  public synchronized ScheduledJob getScheduledJob(int pJobId) { return mJobs.get(pJobId); }
}
