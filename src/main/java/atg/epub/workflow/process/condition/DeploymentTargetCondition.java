package atg.epub.workflow.process.condition;

import atg.deployment.server.messaging.DeploymentStatusMessage;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;

/**
 * This condition validates that the message indicates a deployment
 * for the target id expression value given.
 * 
 * 
 */

public class DeploymentTargetCondition
  extends ExpressionFilter
{
  //-------------------------------------
  /**
   * Class version identifier.
   */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/condition/DeploymentTargetCondition.java#2 $$Change: 651448 $";
  ////////////////////////////////////////
  @Override
  public void initialize (String operator, Expression[] operands)
    throws ProcessException
  {
    super.initialize(operator, operands);
    int nOperands = (operands == null) ? 0 : operands.length;
    // Exactly one operand is expected, the target id. A null operand array counts as zero and is
    // rejected.
    if (nOperands != 1)
      {
        throw new ProcessException("Wrong number of operands: "+nOperands);
      }
  }
  
  protected Filter evaluate (ProcessExecutionContext ctx)
    throws ProcessException 
  {
    String messType = ctx.getMessageType();
    // Other message types never match. This check must stay ahead of the cast below, or a
    // ClassCastException would follow.
    if (!messType.equals("atg.deployment.DeploymentStatus"))
      {
        return Filter.FALSE;
      }
    DeploymentStatusMessage mess = (DeploymentStatusMessage)ctx.getMessage();
    // validate that this message pertains to the process in this context
    if (!mess.getProcessId().equals(ctx.getSubject().getRepositoryId()))
      {
        // message doesnt belong to this process.  Ignore it.
        return Filter.FALSE;
      }
    Expression[] operands = getOperands();
    // the operand will be an expression (or a literal).
    String target = (String)operands[0].getValue(ctx);
    // The operand is compared exactly and case-sensitively with the target id carried by the
    // message.
    if (target.equals(mess.getTargetId()))
      {
        // target matches
        return Filter.TRUE;
      }
    // no match
    return Filter.FALSE;
  }
}
