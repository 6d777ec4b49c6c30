// Stand-in for the host application server: the base class of its process actions.
package atg.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;

import java.util.HashMap;
import java.util.Map;

/**
 * An action that keeps its parameters and runs once per context.
 */
public abstract class ActionImpl {

  Map<String, Object> mParameters = new HashMap<String, Object>();

  /** Configures the action; does nothing by default. */
  public void configure(Object pConfiguration) throws ProcessException {
  }

  /** Takes the action's parameters; does nothing by default. */
  public void initialize(Map pParameters) throws ProcessException {
  }

  /** Stores a parameter that must be present, of the class or an expression. */
  protected void storeRequiredParameter(Map pParameters, String pName, Class pClass)
    throws ProcessException
  {
    if (pParameters == null || pParameters.get(pName) == null) {
      throw new ProcessException("Missing required parameter: " + pName);
    }
    storeOptionalParameter(pParameters, pName, pClass);
  }

  /** Stores a parameter when present, of the class or an expression. */
  protected void storeOptionalParameter(Map pParameters, String pName, Class pClass)
    throws ProcessException
  {
    Object value = pParameters == null ? null : pParameters.get(pName);
    if (value == null) {
      return;
    }
    if (!(value instanceof Expression) && !pClass.isInstance(value)) {
      throw new ProcessException("Parameter " + pName + " must be of type " + pClass.getName()
                                 + ", not " + value.getClass().getName());
    }
    mParameters.put(pName, value);
  }

  /** @return the stored value, an expression evaluated in the context, or null */
  protected Object getParameterValue(String pName, ProcessExecutionContext pContext)
    throws ProcessException
  {
    Object value = mParameters.get(pName);
    if (value instanceof Expression) {
      return ((Expression) value).getValue(pContext);
    }
    return value;
  }

  /** Runs the action in the context. */
  public void execute(ProcessExecutionContext pContext) throws ActionException {
    run(pContext);
  }

  /** Runs executeAction in the context, a ProcessException becoming an ActionException. */
  private void run(ProcessExecutionContext pContext) throws ActionException {
    try {
      executeAction(pContext);
    }
    catch (ProcessException e) {
      throw new ActionException(new FailedActionInfo(pContext, e), e.getErrorCode());
    }
  }

  /** Runs the action in each context in turn. */
  public void execute(ProcessExecutionContext[] pContexts) throws ActionException {
    for (ProcessExecutionContext context : pContexts) {
      run(context);
    }
  }

  /** Does the action's work in the context. */
  protected abstract void executeAction(ProcessExecutionContext pContext) throws ProcessException;

  /** @return the action's name */
  public abstract String getActionName();
}
