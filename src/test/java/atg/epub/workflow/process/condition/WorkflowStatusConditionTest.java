/*
 * Checks that the workflow status condition accepts a workflow message only when its status equals
 * the single operand, its id is this process's and its type is the workflow message type. It also
 * holds the shared helpers that the other condition tests import statically.
 */
package atg.epub.workflow.process.condition;

import static org.junit.Assert.*;

import atg.epub.messaging.PublishingWorkflowMessage;
import atg.epub.workflow.process.action.SendWorkflowCompleteMessageTest;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Constant;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import java.util.ArrayList;
import org.junit.Test;

public class WorkflowStatusConditionTest {

  /** Initializes with constant operands and evaluates, as the engine does. */
  static boolean accept(ExpressionFilter f, ProcessExecutionContext c, String... pOperands) throws Exception {
    Expression[] operands = new Expression[pOperands.length];
    for (int i = 0; i < operands.length; i++) {
      operands[i] = new Constant(pOperands[i]);
    }
    // Both helpers pass the operator "=" with constant operands. assertWrongCount gives a null
    // context, so a wrong operand count must raise ProcessException before the context is read, or
    // that helper would not catch it.
    f.initialize("=", operands);
    return f.accept(c);
  }

  static void assertWrongCount(ExpressionFilter f, String... pOperands) throws Exception {
    try {
      accept(f, null, pOperands);
      fail();
    } catch (ProcessException expected) {
    }
  }

  @Test
  public void matchesStatusOfWorkflowMessageForThisProcess() throws Exception {
    ProcessExecutionContext c = SendWorkflowCompleteMessageTest.process(new ArrayList<>());
    String id = c.getSubject().getRepositoryId();
    String[][] cases = { // status, process id, message type, expected
      { "2", id, PublishingWorkflowMessage.TYPE, "true" },
      { "0", id, PublishingWorkflowMessage.TYPE, "false" },
      { "2", "other", PublishingWorkflowMessage.TYPE, "false" },
      { "2", id, "atg.epub.PublishingStatus", "false" } };
    for (String[] k : cases) {
      ProcessExecutionContext x = new ProcessExecutionContext(c.getSubject(),
        new PublishingWorkflowMessage(Integer.parseInt(k[0]), "p", k[1]), k[2], null);
      assertEquals(Boolean.valueOf(k[3]), accept(new WorkflowStatusCondition(), x, "2"));
    }
    assertWrongCount(new WorkflowStatusCondition());
    // Zero and two operands both fail, so the condition takes exactly one.
    assertWrongCount(new WorkflowStatusCondition(), "0", "0");
  }
}
