package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.process.action.FailedActionInfo;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.jms.JMSException;

/**
 * DeleteProject is a Workflow ActionInstance that will delete a Project.
 *
 **/
public class DeleteProject extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/DeleteProject.java#2 $$Change: 651448 $";



    /**
     * Executes the Action.
     *
     * @param pContext contains the ProcessInstance
     * @exception ProcessException if one occurs.
     * */
    protected void executeAction(ProcessExecutionContext pContext)
            throws ProcessException {
        try {
            Project project = getProject(pContext);
            // The user recorded for the delete comes from getUser and may be null when no login is
            // found.
            project.delete(getUser(pContext));
        } catch (JMSException e) {
            throw new ProcessException(e);
        } catch (DeploymentException e) {
            throw new ProcessException(e);
        } catch (VersionException e) {
            throw new ProcessException(e);
        } catch (PublishingException e) {
            throw new ProcessException(e);
        } catch (RemoveException e) {
            throw new ProcessException(e);
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (TransactionDemarcationException e) {
            throw new ProcessException(e);
        } catch(EJBException e){
            // The cause of the EJBException is wrapped, or the EJBException itself when it has none.
            throw new ProcessException(e.getCausedByException() != null ? e.getCausedByException() : e);
        }
    }

    
    /**
     * Executes the Action, then terminates the action set.
     *
     * @param pContext contains the ProcessInstance
     * @exception ActionException always, to terminate the action set.
     * */
    @Override
    public void execute(ProcessExecutionContext pContext)
            throws ActionException {
        // A normal return from the base execute is always followed by this exception with code 4,
        // so the action set ends after every delete.
        super.execute(pContext);
        throw new ActionException(new FailedActionInfo(pContext), 
                                  4);
    }
    
    /**
     * Executes the Action, then terminates the action set.
     *
     * @param pContexts contain ProcessInstances to operate on.
     * @exception ActionException always, to terminate the action set.
     * */
    @Override
    public void execute(ProcessExecutionContext[] pContexts)
            throws ActionException {
        super.execute(pContexts);
        // The infos mirror pContexts index for index. An empty array still throws.
        FailedActionInfo[] infos = new FailedActionInfo[pContexts.length];
        for ( int i=0; i<infos.length; i++ ) {
            infos[i] = new FailedActionInfo(pContexts[i]);
        }
        
        throw new ActionException(infos, 
                                  4);
    }
    
    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     *
     * @return the name of this action.
     */
    public String getActionName() {
        return "deleteProject";
    }
}
