package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.InvalidStateException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.process.action.FailedActionInfo;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * deleteProcess is a Workflow ActionInstance that will delete a Process
 * component's wrapper. It will also remove any child Projects
 * associated with that parent Process.
 *
 **/
public class DeleteProcess extends PublishingAction {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/DeleteProcess.java#2 $$Change: 651448 $";


    /**
     * Executes the work unit represented by this object.
     *
     * @param pContext ProcessExecutionContext which can contain additional
     *          parameters needed to perform the work unit.
     * @throws ProcessException if the work unit could not
     *         successfully complete.
     */
    protected void executeAction(ProcessExecutionContext pContext)
            throws ProcessException {
        try {
            atg.epub.project.Process process = getProcess(pContext);
            // Per the class comment, deleting the Process also removes its child Projects.
            process.delete();
        } catch (InvalidStateException e) {
            throw new ProcessException(e);
        } catch (RemoveException e) {
            throw new ProcessException(e);
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (TransactionDemarcationException e) {
            throw new ProcessException(e);
        } catch(EJBException ejbe){
            // The cause of the EJBException is wrapped, or the EJBException itself when it has none.
            throw new ProcessException(ejbe.getCausedByException() != null ? ejbe.getCausedByException() : ejbe);
        }
    }

    /**
     * Executes the work unit represented by the given ExecutionContext,
     * then terminates the action set.
     *
     * @param pContext ProcessExecutionContext which can contain
     *          additional information needed to execute the work unit.
     * @throws ActionException
     */
    @Override
    public void execute(ProcessExecutionContext pContext)
            throws ActionException {
        // The ActionException with code 4 is thrown after every normal return from the base
        // execute, so even a successful delete ends the action set. If the base execute throws,
        // that exception propagates instead.
        super.execute(pContext);
        throw new ActionException(new FailedActionInfo(pContext), 
                                  4);
    }

    /**
     * Executes the work units represented by the given ExecutionContexts,
     * then terminates the action set.
     *
     * @param pContexts ProcessExecutionContext array which can contain
     *          additional information needed to execute the work unit.
     * @throws ActionException
     */
    @Override
    public void execute(ProcessExecutionContext[] pContexts)
            throws ActionException {
        super.execute(pContexts);
        
        // There is one FailedActionInfo per context, in the same order as pContexts. An empty
        // array still throws, with no infos.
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
        return "deleteProcess";
    }
}
