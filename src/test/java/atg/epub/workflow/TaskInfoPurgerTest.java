/*
 * Checks the scheduled job that empties the taskInfos set of completed processes. One test lets
 * the scheduler run the job and polls until the completed process has no task infos, then stops
 * the service; the other calls the task directly with the purger disabled. Both read task-info
 * counts from the process item and the invalidation count of the processTaskInfo item descriptor.
 */
package atg.epub.workflow;

import static example.ProcessFixture.process;
import static example.PublishingExample.*;
import static org.junit.Assert.*;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryItem;
import atg.service.scheduler.Scheduler;
import java.util.Set;
import org.junit.Test;

public class TaskInfoPurgerTest {

  /**
   * Builds a process through the fixture, then marks it complete through the persistent process
   * home, found by the same repository id; the repository item is returned, not the home's object.
   */
  static RepositoryItem completed() throws Exception {
    RepositoryItem p = process();
    ProjectConstants.getPersistentHomes().getProcessHome().findById(p.getRepositoryId()).complete();
    return p;
  }

  /**
   * Size of the process's taskInfos property, which the cast assumes is a Set.
   */
  static int taskInfos(RepositoryItem pProcess) { return ((Set<?>) pProcess.getPropertyValue("taskInfos")).size(); }

  static GSAItemDescriptor taskInfoType() throws Exception {
    return (GSAItemDescriptor) ((GSARepository) get("/atg/epub/PublishingRepository")).getItemDescriptor("processTaskInfo");
  }

  @Test
  public void scheduledRunEmptiesTaskInfosOfCompletedProcesses() throws Exception {
    startHost(50);
    RepositoryItem open = process();
    RepositoryItem done = completed();
    Scheduler scheduler = get("/atg/dynamo/service/Scheduler");
    // The purger is expected as the scheduler's job at index 1.
    assertEquals("TaskInfoPurger", scheduler.getScheduledJob(1).getJobName());
    assertEquals("Purges the task infos of completed processes.", scheduler.getScheduledJob(1).getJobDescription());
    // Polls up to 100 times, 20 ms apart (about 2 seconds at most), and stops as soon as the
    // completed process has no task infos left.
    for (int i = 0; i < 100 && taskInfos(done) > 0; i++) {
      Thread.sleep(20);
    }
    assertEquals(0, taskInfos(done));
    // The open process keeps its one task info, so only completed processes are purged.
    assertEquals(1, taskInfos(open));
    // A purge must also invalidate cached processTaskInfo items.
    assertTrue(taskInfoType().getInvalidationCount() > 0);
    ((TaskInfoPurger) get("/atg/epub/workflow/TaskInfoPurger")).doStopService();
    // Once the service stops, its job is gone from index 1.
    assertNull(scheduler.getScheduledJob(1));
  }

  @Test
  public void disabledRunDoesNothing() throws Exception {
    startHost(3_600_000);
    RepositoryItem done = completed();
    TaskInfoPurger purger = get("/atg/epub/workflow/TaskInfoPurger");
    purger.setEnabled(false);
    // Runs the task directly with null arguments instead of waiting for the scheduler; being
    // disabled, it must leave the task info and the cache untouched.
    purger.doScheduledTask(null, null);
    assertEquals(1, taskInfos(done));
    assertEquals(0, taskInfoType().getInvalidationCount());
  }
}
