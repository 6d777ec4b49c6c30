// Stand-in for the host application server: its workflow engine.
package atg.workflow;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.security.User;

/**
 * Gives views through which workflows are started.
 */
public class WorkflowManager extends GenericService {

  MutableRepository mRepository;

  /** Sets the repository holding the subject items and workflow instances. */
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }
  /** @return the repository holding the subject items and workflow instances */
  public MutableRepository getRepository() { return mRepository; }

  /** @return a view for the user, or null when the user has no persona */
  public WorkflowView getWorkflowView(User pUser) {
    if (pUser == null || pUser.getPersonae().isEmpty()) {
      return null;
    }
    return new WorkflowView(this, pUser);
  }

  /** @return a view not tied to a user */
  public WorkflowView getGlobalWorkflowView() { return new WorkflowView(this, null); }
}
