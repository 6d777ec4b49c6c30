// Stand-in for the host application server: the lack of a workflow's description.
package atg.workflow;

/**
 * Thrown when a workflow's description cannot be found.
 */
public class MissingWorkflowDescriptionException extends WorkflowException {
  /** Constructs the exception. */
  public MissingWorkflowDescriptionException(String pMessage) { super(pMessage); }
  /** Constructs the exception with its cause. */
  public MissingWorkflowDescriptionException(Throwable pCause) { super(pCause); }
  /** Constructs the exception with its cause. */
  public MissingWorkflowDescriptionException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
