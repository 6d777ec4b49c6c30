// Stand-in for the host application server: the description of a workflow.
package atg.workflow;

/**
 * Names the process a workflow belongs to.
 */
public class WorkflowDescriptor {

  String mProcessName;

  /** Constructs the descriptor. */
  public WorkflowDescriptor(String pProcessName) { mProcessName = pProcessName; }

  /** @return the process name */
  public String getProcessName() { return mProcessName; }
}
