// Stand-in for the host application server: a failure inside its container.
package atg.core.exception;

/**
 * Thrown when the container cannot do what was asked.
 */
public class ContainerException extends Exception {
  /** Constructs the exception. */
  public ContainerException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public ContainerException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public ContainerException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
