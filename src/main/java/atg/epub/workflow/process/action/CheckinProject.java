/*
 * Process action that checks in the running project. executeAction fetches the project and builds
 * a localized checkin comment from the project's workspace and this action's name. It then passes
 * that comment with the current user to checkin. Each listed failure, from lookup, locking,
 * versioning, conflicts, transactions or publishing, is rethrown as a ProcessException, and an
 * EJBException is replaced by its cause when it has one.
 */
package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.process.action.VersionConflictException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will checkin a Project.
 **/
public class CheckinProject extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/CheckinProject.java#2 $$Change: 651448 $";

  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {

    try {
      Project project = getProject(pContext);

      // Check in with a comment naming the workspace and this action
      String comment=getResource("checkInWorkspaceComment",
                                 new String[] {project.getWorkspace(),
                                               getActionName()});
      // The user comes from the execution context through getUser, and the comment, resolved
      // before this call, is passed along with it.
      project.checkin(getUser(pContext), comment);
    }
    catch(FinderException e) {
      throw new ProcessException(e);
    }
    catch(LockManagerException e) {
      throw new ProcessException(e);
    }
    catch(VersionException e) {
      throw new ProcessException(e);
    }
    catch(VersionConflictException e) {
      // Conflicts found during checkin arrive as VersionConflictException and reach the workflow
      // as a ProcessException like any other failure.
      throw new ProcessException(e);
    }
    catch(TransactionDemarcationException e) {
      throw new ProcessException(e);
    }
    catch(AssetLockException e) {
      throw new ProcessException(e);
    }
    catch(PublishingException e) {
      throw new ProcessException(e);
    } catch (EJBException ee) {
      // The EJB wrapper is unwrapped, when it has a cause, so the cause is reported.
      throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
    }
  }

  /**
   * This name is also the second argument of the checkin comment, so changing it changes the
   * comment text of later checkins.
   */
  public String getActionName() {
    return "checkInProject";
  }
}
