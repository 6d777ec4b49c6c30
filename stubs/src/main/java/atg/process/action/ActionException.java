// Stand-in for the host application server: the failure of a process action.
package atg.process.action;

/**
 * Thrown when an action fails for one or more contexts.
 */
public class ActionException extends Exception {

  int mErrorCode;
  FailedActionInfo[] mInfos;

  /** Constructs the exception for one failed context; its cause becomes this cause. */
  public ActionException(FailedActionInfo pInfo, int pErrorCode) {
    this(new FailedActionInfo[] { pInfo }, pErrorCode);
  }

  /** Constructs the exception for failed contexts; a single one's cause becomes this cause. */
  public ActionException(FailedActionInfo[] pInfos, int pErrorCode) {
    mErrorCode = pErrorCode;
    mInfos = pInfos;
    if (pInfos != null && pInfos.length == 1 && pInfos[0] != null && pInfos[0].getCause() != null) {
      initCause(pInfos[0].getCause());
    }
  }

  /** @return the error code */
  public int getErrorCode() { return mErrorCode; }

  /** @return the failed contexts' infos */
  public FailedActionInfo[] getFailedActionInfos() { return mInfos; }
}
