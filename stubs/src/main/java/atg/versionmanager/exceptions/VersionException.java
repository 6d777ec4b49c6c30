// Stand-in for the host application server: the failure of a version manager operation.
package atg.versionmanager.exceptions;

/**
 * Thrown when a version manager operation fails.
 */
public class VersionException extends Exception {
  /** Constructs the exception. */
  public VersionException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public VersionException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
