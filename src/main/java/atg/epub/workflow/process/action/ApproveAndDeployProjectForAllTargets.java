package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * This Action will approve the project for _every_ Target on the "action",
 * and then deploy the project to every approved target
 **/
public class ApproveAndDeployProjectForAllTargets 
extends ApproveProjectForAllTargets {

  // Revision Information
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveAndDeployProjectForAllTargets.java#2 $$Change: 651448 $";

  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    // Approval for every target runs first. An approval failure stops the action before any
    // deployment.
    super.executeAction(pContext);
    Target[] targets =
      getActionConfiguration().getConfiguration().getDeploymentServer().getTargets();
    // An empty or missing target list fails with a resource message before any deployment starts.
    if (targets == null || targets.length == 0) {
      // Throw a nice error instead of a NullPointerException
      throw new ProcessException(getResource("noTargetsDefined"));
    }
    try {
      // Targets are deployed in order. A DeploymentException at one target stops the loop;
      // deployments already made to earlier targets remain.
      for (int i=0; targets != null && i < targets.length; i++) {
        Project project = getProject(pContext);
        // Deploy the project to this target
        targets[i].deployProjects(new String[]{project.getId()},
				    false, null,
				  getUser(pContext));
      }
    } catch (DeploymentException de) {
      // Same rule as single-target deployment: the user message is used when present.
      if (de.createUserMessage() != null) {
        throw new ProcessException(de.createUserMessage());
      }
      throw new ProcessException(de);
    }
    catch (FinderException e) {
      throw new ProcessException(e);
    } catch (EJBException ee) {
      throw new ProcessException(ee.getCausedByException() != null ? ee.getCausedByException() : ee);
    }
  }

  public String getActionName() {
    return "approveAndDeployProjectForAllTargets";
  }
}
