// Stand-in for the host application server: the failure of a component's start or stop.
package atg.nucleus;

/**
 * Thrown when a component cannot start or stop.
 */
public class ServiceException extends Exception {
  /** Constructs the exception. */
  public ServiceException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public ServiceException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
