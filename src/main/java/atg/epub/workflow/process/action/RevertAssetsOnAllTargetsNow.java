package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.epub.PublishingException;
import atg.epub.project.Project;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

/**
 * This Action verifies Assets deployed on the Targets associated
 * with the current Project. If any Assets have changed since the
 * corresponding Deployment was created, they are reverted.
 *
 **/
public class RevertAssetsOnAllTargetsNow extends RevertAssetsOnAllTargets {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/RevertAssetsOnAllTargetsNow.java#2 $$Change: 651448 $";

    /**
     * This makes the same call as the parent's revert. This class differs from its parent only
     * here and in its action name.
     */
    @Override
    protected void revert(Project project, ProcessExecutionContext pContext)
        throws PublishingException,
               DeploymentException,
               VersionException{
        project.revertDeployments( getUser(pContext), null );
    }

    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    @Override
    public String getActionName() {
        // This is the name under which this variant is obtained from ActionFactory, distinct from
        // the parent's.
        return "revertAssetsOnAllTargetsNow";
    }
}
