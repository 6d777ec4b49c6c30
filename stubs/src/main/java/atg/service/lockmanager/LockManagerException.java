// Stand-in for the host application server: the failure of its lock manager.
package atg.service.lockmanager;

/**
 * Thrown when a lock cannot be taken or released.
 */
public class LockManagerException extends Exception {
  /** Constructs the exception. */
  public LockManagerException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public LockManagerException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public LockManagerException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
