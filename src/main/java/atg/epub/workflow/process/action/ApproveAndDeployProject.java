package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will approve the project and then deploy the project to to the target
 * listed in the ActionConfiguration. The name of the target should be specified
 * in the parameter of the ActionConfiguration using the key, "target".
 **/
public class ApproveAndDeployProject extends ApproveProject {

  // Revision Information
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveAndDeployProject.java#2 $$Change: 651448 $";

  /**
   * Approves first through the superclass. If approval throws, nothing is deployed.
   */
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException {

    super.executeAction(pContext);

    //use the deployment target from the parameter map
    Target target = getTarget(pContext, getActionConfiguration().getConfiguration());

    try {
      // The project is looked up again here after approval. Only this project's id is passed to
      // the target.
      Project project = getProject(pContext);
      
      // Deploy the project to the target
      target.deployProjects(new String[]{project.getId()},
			    false, null,
			    getUser(pContext));
    }
    catch (FinderException e) {
      throw new ProcessException(e);
    }
    catch (DeploymentException de) {
      // The user-facing message is preferred when the deployment exception provides one. Otherwise
      // the exception itself is wrapped.
      if (de.createUserMessage() != null) {
        throw new ProcessException(de.createUserMessage());
      } else {
        throw new ProcessException(de);
      }
    } catch (EJBException ee) {
      // The EJB wrapper is unwrapped, when it has a cause, so the cause reaches the process layer.
      throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
    }
  }

  public String getActionName() {
    return "approveAndDeployProject";
  }
}
