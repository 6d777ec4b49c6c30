package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.epub.PublishingException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action verifies Assets on the Targets associated
 * with the current Project. If any Assets have changed since the
 * corresponding Deployment was created, they are reverted
 * immediately. While this may revert Assets to older versions, it
 * will keep Assets which didn't need to be modified exactly as
 * they were before as opposed to reverting them to a fresh
 * copy in the Version Repository.
 *
 **/
public class RevertAssetsOnAllTargets extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/RevertAssetsOnAllTargets.java#2 $$Change: 651448 $";


    /**
     * Executes the work unit represented by this object.
     * @param pContext ProcessExecutionContext which can contain additional
     * parameters needed to perform the work unit.
     * @throws ProcessException if the work unit could not
     * successfully complete.
     */
    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException {
        try {
            Project project = getProject(pContext);
            // Delegating to revert lets subclasses replace the revert step while keeping this
            // lookup and the exception wrapping.
            revert(project, pContext);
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

    /** This method is overriden by RevertAssetsOnAllTargetsNow*/
    protected void revert(Project project, ProcessExecutionContext pContext)
        throws PublishingException,
               DeploymentException,
               VersionException{
        // This reverts on every target of the project, recording the user from getUser, which may
        // be null. The second argument is passed as null.
        project.revertDeployments( getUser(pContext), null);
    }

    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    public String getActionName() {
        return "revertAssetsOnAllTargets";
    }
    // end of RevertAssetsOnAllTargets class.
}
