/*
 * Checks the action that sends a workflow status message on the message bus. Each run sends one
 * "atg.epub.WorkflowStatus" message carrying the status and the project and process ids. With
 * status "0" it also points the project's workflowId at the process's child workflow instance; "1"
 * leaves it at the process's own. The static helpers are shared with the child-workflow test.
 */
package atg.epub.workflow.process.action;

import static org.junit.Assert.*;

import atg.epub.messaging.PublishingWorkflowMessage;
import atg.messaging.MessageBus;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowMessage;
import example.ProcessFixture;
import example.PublishingExample;
import java.util.*;
import org.junit.Test;

public class SendWorkflowCompleteMessageTest {

  /** Host, process and project as PublishingExample.main; pSent gets {type, message} per bus message. */
  public static ProcessExecutionContext process(List<Object[]> pSent) throws Exception {
    PublishingExample.startHost(3_600_000);
    MutableRepositoryItem p = ProcessFixture.process();
    ((MessageBus) PublishingExample.get("/atg/dynamo/messaging/MessageBus"))
      .addMessageListener((t, m) -> pSent.add(new Object[] { t, m }));
    // The context's message carries the admin user from the internal user directory.
    ProcessExecutionContext c = new ProcessExecutionContext(p, new WorkflowMessage(
      ((atg.userdirectory.UserDirectory) PublishingExample.get("/atg/userprofiling/InternalUserDirectory"))
        .findUserByPrimaryKey("admin")), "atg.workflow.WorkflowMessage", null);
    return c;
  }

  public static Object workflowId(ProcessExecutionContext c) {
    // Reads workflowId from the project item, not from the process.
    return ((RepositoryItem) c.getSubject().getPropertyValue("project")).getPropertyValue("workflowId");
  }

  @Test
  public void sendsStatusAndOnZeroPointsProjectAtChildWorkflow() throws Exception {
    List<Object[]> sent = new ArrayList<>();
    ProcessExecutionContext c = process(sent);
    RepositoryItem p = c.getSubject();
    Object own = p.getPropertyValue("workflowId");
    // A second instance for the same process, which a status of 0 should make the project point
    // at.
    String child = ((WorkflowManager) PublishingExample.get("/atg/epub/workflow/WorkflowManager")).getGlobalWorkflowView().startWorkflow("child", "main", p.getRepositoryId(), 0).getRepositoryId();
    // Runs status "1" then "0"; before each run the project still has the process's own id, so "1"
    // changes nothing.
    for (String s : new String[] { "1", "0" }) {
      assertEquals(own, workflowId(c));
      PublishingExample.run(new SendWorkflowCompleteMessage(), Map.of("status", s), c);
    }
    assertEquals(child, workflowId(c));
    assertEquals(2, sent.size());
    for (int i = 0; i < 2; i++) {
      PublishingWorkflowMessage m = (PublishingWorkflowMessage) sent.get(i)[1];
      assertEquals("atg.epub.WorkflowStatus", sent.get(i)[0]);
      // The first message has status 1 and the second 0, hence 1 - i.
      assertEquals(1 - i, m.getStatus());
      assertEquals(((RepositoryItem) p.getPropertyValue("project")).getRepositoryId(), m.getProjectId());
      assertEquals(p.getRepositoryId(), m.getProcessId());
    }
  }
}
