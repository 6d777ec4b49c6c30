/*
 * Checks the action that starts a child workflow for a process and points its project at it. The
 * fixture swaps in a WorkflowManager subclass that records each view lookup: "global" for the
 * global view, or the name of the user's first persona. Without starterId the global view is used;
 * with one, the starter must be in the internal user directory and have a persona, and its own
 * view is used. Each successful start must leave two instances on the process, the child second,
 * with the project's workflowId and the child's subjectId set.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import atg.epub.PublishingConfiguration;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.repository.MutableRepository;
import atg.repository.RepositoryItem;
import atg.userdirectory.*;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowView;
import example.PublishingExample;
import java.util.*;
import org.junit.Test;

public class StartChildWorkflowTest {

  /**
   * View lookups in call order, so tests can check which view the action used.
   */
  List<Object> views = new ArrayList<>();

  ProcessExecutionContext process() throws Exception {
    ProcessExecutionContext c = SendWorkflowCompleteMessageTest.process(new ArrayList<>());
    PublishingConfiguration cf = PublishingExample.get("/atg/epub/Configuration");
    WorkflowManager wm = new WorkflowManager() {
      public WorkflowView getWorkflowView(atg.security.User u) {
        // Takes the first persona's name, so a user without personas would fail here.
        views.add(u.getPersonae().iterator().next().getName());
        return super.getWorkflowView(u);
      }
      public WorkflowView getGlobalWorkflowView() {
        views.add("global");
        return super.getGlobalWorkflowView();
      }
    };
    wm.setRepository((MutableRepository) cf.getPublishingRepository());
    // Installed in the configuration so the actions pick up the recording manager.
    cf.setWorkflowManager(wm);
    return c;
  }

  RepositoryItem start(ProcessExecutionContext c, Map<String, Object> pParams) throws Exception {
    PublishingExample.run(new StartChildWorkflow(), pParams, c);
    // The process's own instance plus the child; the child is taken as the second element of the
    // set's iteration order.
    Object[] all = ((Set<?>) c.getSubject().getPropertyValue("workflowInstances")).toArray();
    assertEquals(2, all.length);
    RepositoryItem child = (RepositoryItem) all[1];
    assertEquals(child.getRepositoryId(), SendWorkflowCompleteMessageTest.workflowId(c));
    // subjectId links the child back to the process.
    assertEquals(c.getSubject().getRepositoryId(), child.getPropertyValue("subjectId"));
    return child;
  }

  @Test
  public void startsNamedWorkflowInGlobalViewAndPointsProjectAtIt() throws Exception {
    ProcessExecutionContext c = process();
    RepositoryItem child = start(c, Map.of("processName", "child"));
    assertEquals("child", child.getPropertyValue("processName"));
    assertEquals("main", child.getPropertyValue("segmentName"));
    // Exactly one lookup happened, of the global view.
    assertEquals(List.of("global"), views);
  }

  @Test
  public void starterNeedsDirectoryUserWithPersonaAndUsesItsView() throws Exception {
    ProcessExecutionContext c = process();
    ((UserDirectory) PublishingExample.get("/atg/userprofiling/InternalUserDirectory")).addUser(new User("bob", "b"));
    String[][] failures = {
      { "nobody", "The starter nobody is not in user directory InternalUserDirectory." },
      { "bob", "The starter bob has no persona, so action startChildWorkflow cannot start the workflow." } };
    for (String[] f : failures) {
      try {
        // Neither failure looks up a view, as the final check of views shows.
        PublishingExample.run(new StartChildWorkflow(), Map.of("processName", "x", "starterId", f[0]), c);
        fail();
      } catch (ActionException e) {
        assertEquals(f[1], e.getCause().getMessage());
      }
    }
    // Also passes a segment name and an errorResponse of 1; the child starts in segment "review".
    RepositoryItem child = start(c, Map.of("processName", "x", "starterId", "admin",
      "segmentName", "review", "errorResponse", 1));
    assertEquals("review", child.getPropertyValue("segmentName"));
    // Only admin's persona view, epubAdmin, was used.
    assertEquals(List.of("epubAdmin"), views);
  }
}
