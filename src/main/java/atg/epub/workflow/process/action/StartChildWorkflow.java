package atg.epub.workflow.process.action;

import atg.epub.PublishingConfiguration;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryItem;
import atg.security.Persona;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowView;

import java.util.Iterator;
import java.util.Map;

import javax.ejb.FinderException;

/**
 * This action starts a child workflow.
 *
 */
public class StartChildWorkflow
  extends PublishingAction
{
  // constants
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/StartChildWorkflow.java#2 $$Change: 651448 $";
  ///////////////////////////////////////////////////////////////////////////
  // parameter declarations
  ///////////////////////////////////////////////////////////////////////////
  //-------------------------------------
  /**
   * The name of the workflow definition to be used
   */
  public static final String PARAM_PROCESS_NAME = "processName";
  //-------------------------------------
  /**
   * The workflow subject id to use.  If null, the current process subject
   * is used.
   */
  public static final String PARAM_WORKFLOW_SUBJECT_ID = "workflowSubjectId";
  //-------------------------------------
  /**
   * The segment name to use.  If null: "main".
   */
  public static final String PARAM_SEGMENT_NAME = "segmentName";
  //-------------------------------------
  /**
   * The user id that will "start" the process/workflow.  Only used
   * for authorization checks.  If null, it will use the global
   * workflow view.
   */
  public static final String PARAM_STARTER_ID = "starterId";
  //-------------------------------------
  /**
   * The error response type to use.  If null: 0.
   */
  public static final String PARAM_ERROR_RESPONSE = "errorResponse";

  ///////////////////////////////////////////////////////////////////////////
  // initialization
  ///////////////////////////////////////////////////////////////////////////
  // method: initialize()
  //-------------------------------------
  /**
   * Initializes this action.  Extracts the runtime parameter information
   * from the configuration and stores it in optimized structures for later
   * runtime use.
   * 
   * @param pParameters a {@link Map} of name/{@link Object} pairs
   * indicating the static parameter data for this action.
   * 
   * @exception ProcessException if there is an error processing
   * the configuration information.
   */
  public void initialize(Map pParameters)
    throws ProcessException
  {
    // Only the process name is required. Every other parameter may be absent and receives a
    // default further down.
    storeRequiredParameter(pParameters, PARAM_PROCESS_NAME, String.class);
    storeOptionalParameter(pParameters, PARAM_WORKFLOW_SUBJECT_ID, String.class);
    storeOptionalParameter(pParameters, PARAM_SEGMENT_NAME, String.class);
    storeOptionalParameter(pParameters, PARAM_STARTER_ID, String.class);
    // The error response is an Integer rather than a String and is unboxed to an int before the
    // workflow is started.
    storeOptionalParameter(pParameters, PARAM_ERROR_RESPONSE, Integer.class);
  }

  //-------------------------------------
  // method: executeAction()
  //-------------------------------------
  /**
   * Performs this action in the context presented.
   * 
   * @param pContext the {@link ProcessExecutionContext} in which the action
   * is to be executed.
   * 
   * @exception ProcessException if there was an error executing
   * the action.
   */
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException
  {
    PublishingConfiguration config = getActionConfiguration()
                                  .getConfiguration();
    UserDirectory userDirectory = config.getUserDirectory();
    UserDirectoryUserAuthority userDirectoryUserAuthority = config
                                          .getUserDirectoryUserAuthority();
    WorkflowManager workflowManager = config.getWorkflowManager();
    String processName = (String)getParameterValue(PARAM_PROCESS_NAME, pContext);
    String segmentName = (String)getParameterValue(PARAM_SEGMENT_NAME, pContext);
    String workflowSubjectId = (String)getParameterValue(PARAM_WORKFLOW_SUBJECT_ID, pContext);
    String starterId = (String)getParameterValue(PARAM_STARTER_ID, pContext);
    Integer errorResponse = (Integer)getParameterValue(PARAM_ERROR_RESPONSE, pContext);
    // A null or whitespace-only subject id falls back to the current process subject, so the child
    // workflow runs against the same repository item.
    if ((workflowSubjectId == null) || (workflowSubjectId.trim().length() == 0))
      {
        workflowSubjectId = pContext.getSubject().getRepositoryId();
      }
    WorkflowView workflowView = null;
    // The starter id only decides whose view starts the workflow, for authorization. Without it no
    // user lookup happens and the global view is used.
    if (starterId != null)
      {
        // look up the starter user
        User starter = userDirectory.findUserByPrimaryKey(starterId);
        // An unknown starter, or one with no persona, stops the action with a localized message
        // that names the starter id.
        if (starter == null)
          {
            // not found
            String message = getResource("startWorkflowStarterNotFound",
                                    new String[] {starterId,
                                         userDirectory.getUserDirectoryName()});
            throw new ProcessException(message);
          }
        // look up the persona
        Persona persona = userDirectoryUserAuthority
                            .getPersonaForPrincipal(starter);
        if (persona == null)
          {
            // not found
            String message
              = getResource("startWorkflowNoPrincipal",
                            new String[] {starterId, getActionName()});
            throw new ProcessException(message);
          }
        // build a principal
        atg.security.User user = new atg.security.User();
        user.addPersona(persona);
        // get the workflow view
        workflowView = workflowManager.getWorkflowView(user);
      }
    else
      {
        // use the global workflow view
        workflowView = workflowManager.getGlobalWorkflowView();
      }
    // no workflow view available
    if (workflowView == null)
      {
        // Either branch above may yield no view. The message differs by whether a starter id was
        // given.
        String message;
        if (starterId == null)
          {
            message = getResource("startWorkflowNoWorkflowViewGlobal",
                                  new String[] {getActionName()});
          }
        else
          {
            message = getResource("startWorkflowNoWorkflowViewUser",
                                  new String[] {starterId, getActionName()});
          }
        throw new ProcessException(message);
      }
    
    // if no segment name provided, use main
    if (segmentName == null)
      {
        // Only null falls back to "main". An empty segment name is passed through as it is.
        segmentName = "main";
      }

    // if no error response type, use the default one
    int errorResponseInt = 0;
    // A missing error response is sent as 0.
    if (errorResponse == null)
      {
        errorResponseInt = 0;
      }
    else
      {
        errorResponseInt = errorResponse.intValue();
      }
    // we now have valid parameters.  Start the workflow
    atg.epub.project.Process process = null;
    try
      {
        // Any exception from the start is wrapped with a generic localized message, and the
        // original is kept as the cause.
        workflowView.startWorkflow(processName, segmentName, workflowSubjectId,
                                   errorResponseInt);
      }
    catch (Exception exc)
      {
        String message = getResource("startWorkflowErrorStarting",
                                     new String[] {getActionName()});
        throw new ProcessException(message, exc);
      }
    // This lookup runs only after the start has succeeded. If the start fails, the project's
    // workflow id is never touched.
    try {
    	// populate actively running startingWorkflow id in the process.
    	process = getProcessHome().findById(pContext.getSubject().getRepositoryId());
    } catch (FinderException exc) {
    	throw new ProcessException(getResource("startWorkflowErrorProcessWorkflowId"), exc);
    }
    // The rule matches SendWorkflowCompleteMessage: the first instance whose id differs from the
    // process workflow id becomes the project's workflow id. If there is no such instance, the id
    // is left unchanged.
    Iterator iter = process.getWorkflowInstances().iterator();
    // set the project's workflow id to the first instance other than the process workflow
    while (iter.hasNext()) {
    	RepositoryItem inst = (RepositoryItem) iter.next();
    	if (!inst.getRepositoryId().equals(process.getWorkflowId())) {
    		process.getProject().setWorkflowId(inst.getRepositoryId());
    		break;
    	}
    }
  }
  
  //-------------------------------------
  // method: getActionName()
  //-------------------------------------
  /**
   * Returns the name of this action.
   */
  public String getActionName()
  {
    // return the action name
    return("startChildWorkflow");
  }
}
