// Stand-in for the host application server: a value its process engine works out at run time.
package atg.process.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * A value computed against a process context.
 */
public interface Expression {
  /** @return the value in that context */
  Object getValue(ProcessExecutionContext pContext) throws ProcessException;
}
