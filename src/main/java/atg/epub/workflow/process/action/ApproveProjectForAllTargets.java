/*
 * Process action that approves the running project for deployment and then checks its assets.
 * executeAction fetches the project and calls the no-argument approveDeployment. Only for a
 * project that is not yet checked in, it fails with condition code 1000 when the assets are out of
 * date. Each caught failure is rethrown as a ProcessException.
 */
package atg.epub.workflow.process.action;

import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will approve a Project for deployment to _every_
 * Target.
 **/
public class ApproveProjectForAllTargets extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveProjectForAllTargets.java#2 $$Change: 651448 $";

  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {

      try {
        Project project = getProject(pContext);

        project.approveDeployment();
        // The checked-in test comes after approval, so a checked-in project skips the assets check
        // entirely.
        if (!project.isCheckedIn())
          {
            if (!project.assetsUpToDate())
              {
                // 1000 is the condition error code
                throw new ProcessException(getResource("assetsOutOfDate", new String[] { project.getDisplayName() }), 1000);
              }
          }
      }
      catch(FinderException e) {
        throw new ProcessException(e);
      }
      catch(AssetLockException e) {
        throw new ProcessException(e);
      }
      catch(PublishingException e) {
        throw new ProcessException(e);
      }
      catch(VersionException e) {
        throw new ProcessException(e);
      } catch (EJBException ee) {
        // An EJBException that has a cause passes only that cause on, while one without a cause is
        // wrapped itself.
        throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
      }
  }

  public String getActionName() {
    return "approveProjectForAllTargets";
  }
}
