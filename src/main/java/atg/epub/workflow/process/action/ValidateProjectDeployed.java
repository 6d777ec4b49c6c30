package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Deployment;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * Fails the process step unless the project is among the target's active deployed projects and is
 * not part of the deployment currently running on that target.
 */
public class ValidateProjectDeployed
  extends PublishingAction
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/ValidateProjectDeployed.java#2 $$Change: 651448 $";
  
  //---------------------------------------
  // initialization
  //---------------------------------------
  public void initialize (Map params)
    throws ProcessException
  {
    // The target is required. It is resolved at execution time through getTarget together with the
    // publishing configuration.
    storeRequiredParameter(params, "target", String.class);
  }

  
  //---------------------------------------
  // execution methods
  //---------------------------------------
  protected void executeAction (ProcessExecutionContext context)
    throws ProcessException
  {
    try
      {
        atg.epub.project.Project project = getProject(context);
        // get the target
        Target target = getTarget(context, getActionConfiguration()
                                .getConfiguration());
        // validate that the project is currently deployed active and that
        // it isnt currently being deployed
        atg.epub.project.Project[] activeDeployed = target
                                     .getDeployedActiveProjects(0, -1);
        boolean found = false;
        // Projects are matched by id. An empty array means the project is not deployed, and the
        // action fails.
        for (int i = 0; i < activeDeployed.length; ++i)
          {
            if (activeDeployed[i].getId().equals(project.getId()))
              {
                found = true;
                break;
              }
          }
        if (!found)
          {
            throw new ProcessException(
                                       getResource("cannotAdvanceProjectNotDeployed",
                                                   new String[] {target
                                                       .getName()}));
          }
        
        // now, see if it is currently being deployed.  If it is, it cant
        // be advanced yet.
        Deployment dep = target.getCurrentDeployment();
        // With no current deployment, or one in state 7, nothing blocks the project and the check
        // ends successfully.
        if ((dep == null) || (dep.getStatus().getState() == 7))
          {
            // no current deployment or no current deployment active.  Just return
            return;
          }
       
        // a deployment is active.  See if this project is part of it
        String[] projectIds = dep.getProjectIDs();
        // A running deployment that lists no project ids cannot include this project.
        if ((projectIds == null) || (projectIds.length == 0))
          {
            // no projects in this deployment
            return;
          }
       
        // Any id match means the project is part of the running deployment and cannot advance yet.
        for (int i = 0; i < projectIds.length; ++i)
          {
            if (projectIds[i].equals(project.getId()))
              {
                // this project is part of the currently active deployment.  Cant advance it
                throw new ProcessException(
                                         getResource("cannotAdvanceProjectCurrentlyDeploying",
                                                     new String[] {target
                                                           .getName()}));
              }
          }
      }
    catch (FinderException ex)
      {
        throw new ProcessException(ex);
      }
    catch (DeploymentException ex)
      {
        throw new ProcessException(ex);
      }
    catch (EJBException ex)
      {
        // The EJBException is unwrapped so that the ProcessException carries the underlying cause
        // rather than the wrapper, when it has one.
        throw new ProcessException(ex.getCausedByException() != null ? ex.getCausedByException() : ex);
      }
  }

  public String getActionName() { return "validateProjectDeployment"; }

}
