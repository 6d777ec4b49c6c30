// Stand-in for the host application server: the record of one failed run of a process action.
package atg.process.action;

import atg.process.ProcessExecutionContext;

/**
 * The context an action failed in, and why.
 */
public class FailedActionInfo {

  ProcessExecutionContext mContext;
  Throwable mCause;

  /** Constructs the record without a cause. */
  public FailedActionInfo(ProcessExecutionContext pContext) { mContext = pContext; }

  /** Constructs the record with its cause. */
  public FailedActionInfo(ProcessExecutionContext pContext, Throwable pCause) {
    mContext = pContext;
    mCause = pCause;
  }

  /** @return the cause, or null */
  public Throwable getCause() { return mCause; }
}
