package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.epub.PublishingException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action verifies Assets deployed on Targets associated
 * with the current Project. If any Assets have changed since the
 * corresponding Deployment was created, they are reverted
 * immediately.
 *
 */
public class RevertAssetsOnTarget extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/RevertAssetsOnTarget.java#2 $$Change: 651448 $";


    /**
     * The target is required at setup, and its string is resolved by id or by name at execution.
     */
    public void initialize(Map pParameters) throws ProcessException {
	storeRequiredParameter(pParameters,
			       sTargetParameterName,
			       String.class);
    }

    /**
     * Executes the work unit represented by this object.
     * @param pContext ProcessExecutionContext which can contain additional
     * parameters needed to perform the work unit.
     * @throws ProcessException if the work unit could not
     * successfully complete.
     */
    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException {

        // The target is resolved before the Project lookup and outside the try, so an unknown or
        // one-off target fails with getTarget's ProcessException before any Project is touched.
        Target target = getTarget(pContext, 
				  getActionConfiguration().getConfiguration());

        try {
            Project project = getProject(pContext);
            revert(project, target, pContext);
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (DeploymentException e) {
            throw new ProcessException(e);
        } catch (VersionException e) {
            throw new ProcessException(e);
        } catch (PublishingException e) {
            throw new ProcessException(e);
        } catch(EJBException e){
            // The cause of the EJBException is wrapped, or the EJBException itself when it has none.
            throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
        }
    }

    /** This method is overriden by RevertAssetsOnTargetNow*/
    protected void revert(Project project, Target target, ProcessExecutionContext pContext)
        throws PublishingException,
               DeploymentException,
               VersionException {
        // This reverts on the resolved target only, recording the user from getUser, which may be
        // null. The last argument is passed as null.
        project.revertDeployment(target, getUser(pContext), null);
    }

    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    public String getActionName() {
        return "revertAssetsOnTarget";
    }

}
