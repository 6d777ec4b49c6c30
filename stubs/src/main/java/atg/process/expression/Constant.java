// Stand-in for the host application server: a literal value in a process definition.
package atg.process.expression;

import atg.process.ProcessExecutionContext;

/**
 * An expression whose value is fixed.
 */
public class Constant implements Expression {

  Object mValue;

  /** Constructs the constant. */
  public Constant(Object pValue) { mValue = pValue; }

  /** @return the fixed value */
  public Object getValue(ProcessExecutionContext pContext) { return mValue; }
}
