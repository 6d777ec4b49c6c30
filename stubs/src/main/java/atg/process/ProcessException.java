// Stand-in for the host application server: the failure of a step of its process engine.
package atg.process;

/**
 * Thrown when a process action or condition fails.
 */
public class ProcessException extends Exception {

  int mErrorCode;

  /** Constructs the exception. */
  public ProcessException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public ProcessException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with an error code. */
  public ProcessException(String pMessage, int pErrorCode) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }
  /** Constructs the exception with its cause. */
  public ProcessException(String pMessage, Throwable pCause) { super(pMessage, pCause); }

  /** @return the error code, 0 when none was given */
  public int getErrorCode() { return mErrorCode; }
}
