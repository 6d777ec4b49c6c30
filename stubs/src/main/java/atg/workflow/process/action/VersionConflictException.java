// Stand-in for the host application server: a version conflict met by a workflow action.
package atg.workflow.process.action;

/**
 * Thrown when a workflow action meets a version conflict.
 */
public class VersionConflictException extends Exception {
  /** Constructs the exception. */
  public VersionConflictException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public VersionConflictException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public VersionConflictException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
