package atg.epub.workflow.process.action;

import atg.deployment.server.Target;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.service.dynamo.LangLicense;
import atg.versionmanager.exceptions.VersionException;

import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will approve a Project for dployment to target
 * listed in the ActionConfiguration. The name of the target should be 
 * specified in the parameter of the ActionConfiguration using the key, 
 * "target".
 **/
public class ApproveProject extends PublishingAction {

  // Revision Information 
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveProject.java#2 $$Change: 651448 $";

  /**
   * Bundle name for this package's process resources.
   */
  static final String RESOURCE_NAME = "atg.epub.workflow.process.WorkflowProcessResources";
    
  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

    /**
     * Runs when the action is configured. A missing or non-String "target" parameter fails at that
     * point rather than at execution time.
     */
    public void initialize(Map pParameters)
    throws ProcessException {

	//make sure that a target was stored
      storeRequiredParameter(pParameters, "target", String.class);
    }

    protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {

      // Pass specified target to approveDeployment
      Target target = getTarget(pContext, getActionConfiguration().getConfiguration());
      try {
        Project project = getProject(pContext);
        // Approval happens before the asset check. An out-of-date failure is therefore raised
        // after approveDeployment has already been called.
        project.approveDeployment(target);
        // The asset check applies only to projects not yet checked in.
        if (!project.isCheckedIn()) {
            if (!project.assetsUpToDate()) {
              // 1000 is the condition error code
              throw new ProcessException(getResource("assetsOutOfDate", new String[] { project.getDisplayName() }), 1000);
            }
        }
      }
      catch(FinderException e) {
        // Each checked failure from lookup, locking, publishing or versioning is rethrown as a
        // ProcessException.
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
        // The EJB wrapper is dropped in favour of its cause, when it has one.
        throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
      }
    }

  public String getActionName() {
    return "approveProject";
  }
}
