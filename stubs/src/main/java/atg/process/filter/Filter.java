// Stand-in for the host application server: a condition of its process engine.
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * A condition that evaluates to TRUE or FALSE in a context.
 */
public abstract class Filter {

  /** The filter that always holds. */
  public static final Filter TRUE = new Filter() {
    protected Filter evaluate(ProcessExecutionContext pContext) { return this; }
  };

  /** The filter that never holds. */
  public static final Filter FALSE = new Filter() {
    protected Filter evaluate(ProcessExecutionContext pContext) { return this; }
  };

  /** @return the filter the condition reduces to in the context */
  protected abstract Filter evaluate(ProcessExecutionContext pContext) throws ProcessException;

  /** @return true when the condition holds in the context */
  public boolean accept(ProcessExecutionContext pContext) throws ProcessException {
    return evaluate(pContext) == TRUE;
  }
}
