// Stand-in for the host application server: a user's view of its workflow engine.
package atg.workflow;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.security.User;

import java.util.Collection;

/**
 * Starts workflows for process items.
 */
public class WorkflowView {

  WorkflowManager mManager;
  User mUser;

  /** Constructs the view; a null user gives the global view. */
  public WorkflowView(WorkflowManager pManager, User pUser) {
    mManager = pManager;
    mUser = pUser;
  }

  /** Starts a workflow on a process item and returns the new workflowInstance item. */
  @SuppressWarnings("unchecked")
  public RepositoryItem startWorkflow(String pProcessName, String pSegmentName, String pSubjectId,
                                      int pErrorResponse)
    throws WorkflowException, RepositoryException
  {
    MutableRepository repository = mManager.getRepository();
    if (repository.getItem(pSubjectId, "process") == null) {
      throw new WorkflowException("No process item " + pSubjectId);
    }
    MutableRepositoryItem subject = repository.getItemForUpdate(pSubjectId, "process");
    MutableRepositoryItem instance = repository.createItem("workflowInstance");
    instance.setPropertyValue("processName", pProcessName);
    instance.setPropertyValue("segmentName", pSegmentName);
    instance.setPropertyValue("subjectId", pSubjectId);
    RepositoryItem added = repository.addItem(instance);
    ((Collection<Object>) subject.getPropertyValue("workflowInstances")).add(added);
    repository.updateItem(subject);
    return added;
  }
}
