// Stand-in for the host application server: a process condition over an operator and operands.
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.expression.Expression;

/**
 * A condition configured with an operator and operand expressions.
 */
public abstract class ExpressionFilter extends Filter {

  Expression[] mOperands;

  /** Stores the operator and operands. */
  public void initialize(String pOperator, Expression[] pOperands) throws ProcessException {
    mOperands = pOperands;
  }

  /** @return the operands */
  public Expression[] getOperands() { return mOperands; }
}
