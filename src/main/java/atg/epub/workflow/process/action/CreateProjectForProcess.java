package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.InvalidStateException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Action that creates the Project for the current Process. Both the workflow and the project name
 * are optional.
 */
public class CreateProjectForProcess extends PublishingAction {
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/CreateProjectForProcess.java#2 $$Change: 651448 $";

    /**
     * Variable name parameter with name of workflow to use to create project.
     */
    protected static final String sWorkflowParameterName = "workflow";
    
    /**
     * Variable name that can be set to create a project with
     * a different name than the process name.
     */
    protected static final String sProjectNameParameterName = "projectName";


    /**
     * @inheritDoc
     */
    public void initialize(Map pParameters) throws ProcessException {
	// if the workflow parameter is missing it implies the default workflow should be used and
	// so it's an optional parameter.  Having a non-null value overrides the default workflow.
        // if the projectName parameter is not null it overrides the default project naming convention
	storeOptionalParameter(pParameters,
			       sWorkflowParameterName,
			       String.class);
	storeOptionalParameter(pParameters,
			       sProjectNameParameterName,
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

        // The workflow may be null here and is passed on unchanged. Per the parameter setup, null
        // selects the default workflow.
        String workflow = (String) getParameterValue(sWorkflowParameterName,
						     pContext);
	String projectName = (String)getParameterValue(sProjectNameParameterName,
						       pContext);
        
        try {
            atg.epub.project.Process process = getProcess(pContext);
	    // A null, empty or whitespace-only name falls back to the process display name, so a
	    // project name of "  " counts as absent.
	    if(projectName == null || projectName.trim().length() == 0) {
		projectName = process.getDisplayName();
	    }
            // When the context has a request, the project is made through createProject. Otherwise
            // createProjectForImport is used, with a null final argument.
            if( pContext.getRequest() != null )
                getProjectHome().createProject(process, projectName, workflow);
            else
                getProjectHome().createProjectForImport(process,
                                                        projectName,
                                                        workflow,null);
        } catch (ActionException e) {
            throw new ProcessException(e);
        } catch (CreateException e) {
            throw new ProcessException(e);
        } catch (RemoveException e) {
            throw new ProcessException(e);
        } catch (InvalidStateException e) {
            throw new ProcessException(e);
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (VersionException e) {
            throw new ProcessException(e);
        } catch (WorkflowException e) {
            throw new ProcessException(e);
        } catch (TransactionDemarcationException e) {
            throw new ProcessException(e);
        } catch(EJBException ejbe){
            // Unlike most sibling actions, this wraps the EJBException itself rather than its
            // cause.
            throw new ProcessException( ejbe );
        }
    }



    /**
     * Get the name of this action as it should be used in the getAction method
     * of ActionFactory.
     * @return the name of this action.
     */
    public String getActionName() {
        return "createProjectForProcess";
    }

}
