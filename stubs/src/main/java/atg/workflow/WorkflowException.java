// Stand-in for the host application server: the failure of a workflow operation.
package atg.workflow;

/**
 * Thrown when a workflow operation fails.
 */
public class WorkflowException extends Exception {
  /** Constructs the exception. */
  public WorkflowException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public WorkflowException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public WorkflowException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
