/*
 * Builds a process context for each row of a table of deployment status messages and checks
 * whether the status, target and combined deployment conditions accept it, then checks that each
 * condition rejects a wrong number of operands.
 */
package atg.epub.workflow.process.condition;

import static atg.epub.workflow.process.condition.WorkflowStatusConditionTest.*;
import static org.junit.Assert.*;

import atg.deployment.server.messaging.DeploymentStatusMessage;
import atg.epub.workflow.process.action.SendWorkflowCompleteMessageTest;
import atg.process.ProcessExecutionContext;
import java.util.ArrayList;
import org.junit.Test;

public class DeploymentStatusConditionTest {

  @Test
  public void conditionsMatchStatusTargetOrBothOfThisProcess() throws Exception {
    ProcessExecutionContext c = SendWorkflowCompleteMessageTest.process(new ArrayList<>());
    String id = c.getSubject().getRepositoryId(), t = "atg.deployment.DeploymentStatus";
    // Row 2 has status 3, so only the target condition accepts it; row 3 shows that target names
    // are matched with case; rows 4 and 5 show that a message for another id or of another type
    // matches none.
    Object[][] cases = { // message, type; status, target, both match
      { id, 2, "staging", t, true, true, true },
      { id, 3, "staging", t, false, true, false },
      { id, 2, "Staging", t, true, false, false },
      { "other", 2, "staging", t, false, false, false },
      { id, 2, "staging", "atg.epub.PublishingStatus", false, false, false } };
    for (Object[] k : cases) {
      ProcessExecutionContext x = new ProcessExecutionContext(c.getSubject(),
        new DeploymentStatusMessage((String) k[0], (Integer) k[1], (String) k[2]), (String) k[3], null);
      assertEquals(k[4], accept(new DeploymentStatusCondition(), x, "2"));
      assertEquals(k[5], accept(new DeploymentTargetCondition(), x, "staging"));
      assertEquals(k[6], accept(new DeploymentCompletedCondition(), x, "2", "staging"));
    }
    assertWrongCount(new DeploymentStatusCondition(), "2", "staging");
    assertWrongCount(new DeploymentTargetCondition());
    assertWrongCount(new DeploymentCompletedCondition(), "2");
  }
}
