/*
 * Runs the abandon, complete and delete project actions on one process and collects the status
 * messages they send. It then checks that the project status condition accepts each message only
 * for the status its action set. It also checks that it accepts nothing for another process id,
 * another message type or two operands.
 */
package atg.epub.workflow.process.condition;

import static atg.epub.project.ProjectConstants.*;
import static atg.epub.workflow.process.condition.WorkflowStatusConditionTest.*;
import static org.junit.Assert.*;

import atg.epub.messaging.PublishingStatusMessage;
import atg.epub.workflow.process.action.*;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import example.PublishingExample;
import java.util.*;
import org.junit.Test;

public class ProjectStatusConditionTest {

  @Test
  public void projectStatusChangesSendMessagesTheConditionMatches() throws Exception {
    List<Object[]> sent = new ArrayList<>();
    ProcessExecutionContext c = SendWorkflowCompleteMessageTest.process(sent);
    PublishingExample.run(new AbandonProject(), new HashMap<>(), c);
    PublishingExample.run(new CompleteProject(), new HashMap<>(), c);
    // DeleteProject fails with error code 4, yet the size check below shows that it has still sent
    // its message.
    try {
      PublishingExample.run(new DeleteProject(), new HashMap<>(), c);
      fail();
    } catch (ActionException e) {
      assertEquals(4, e.getErrorCode());
    }
    int[] statuses = { STATUS_ABANDONED, STATUS_COMPLETED, STATUS_DELETED };
    assertEquals(3, sent.size());
    for (int i = 0; i < 3; i++) {
      assertEquals(PublishingStatusMessage.TYPE, sent.get(i)[0]);
      // Each recorded entry holds the message type at index 0 and the message at index 1.
      ProcessExecutionContext x = new ProcessExecutionContext(c.getSubject(), sent.get(i)[1], PublishingStatusMessage.TYPE, null);
      for (int s : statuses) {
        assertEquals(s == statuses[i], accept(new ProjectStatusCondition(), x, "" + s));
      }
    }
    assertFalse(accept(new ProjectStatusCondition(), new ProcessExecutionContext(c.getSubject(),
      new PublishingStatusMessage(STATUS_DELETED, "p", "other"), PublishingStatusMessage.TYPE, null), "3"));
    assertFalse(accept(new ProjectStatusCondition(), new ProcessExecutionContext(c.getSubject(),
      sent.get(2)[1], "atg.epub.WorkflowStatus", null), "3"));
    assertWrongCount(new ProjectStatusCondition(), "3", "4");
  }
}
