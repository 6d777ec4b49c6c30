package atg.epub.workflow.process.action;

import atg.core.util.ResourceUtils;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionConstants;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.workflow.WorkflowMessage;

import java.util.ResourceBundle;

import javax.ejb.FinderException;

/**
 * PublishingAction is a Workflow ActionInstance base class
 * which all Publishing Actions will extend.
 *
 **/
public abstract class PublishingAction extends ActionImpl implements ActionConstants {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/workflow/process/action/PublishingAction.java#2 $$Change: 651448 $";
        
    /**
     * Name of this Class's resource bundle so that messages can be
     * extracted for logging.
     */
    static final String RESOURCE_NAME =
        "atg.epub.workflow.process.WorkflowProcessResources";
                                                                                
    /**
     * This Class's resource bundle so that message can be written
     * to the user when Exceptions are thrown.
     */
    static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_NAME,
        LangLicense.getLicensedDefault());
                                                                                
    /**
     * Variable that contains the Process Home so that not every
     * single ProcessAction subclass has to load this into memory.
     */
    private static ProcessHome mProcessHome = null;

    /**
     * Variable that contains the Project Home so that not every
     * single ProcessAction subclass has to load this into memory.
     */
    private static ProjectHome mProjectHome = null;

    /**
     * Name of parameter to specify a deployment target.  This is either
     * the target name or ID as determined by the queryWorkflowTargetByID
     * property of PublishingConfiguration.
     */
    protected static final String sTargetParameterName = "target";

    /**
     * Holds the Action Configuration bean so that specific Actions can
     * retrieve and utilize the configuration settings.
     */
    private PublishingActionConfiguration mConfiguration = null;
                                                                                
    /**
     * Returns the PublishingActionConfiguration set on this Action.
     */
    public PublishingActionConfiguration getActionConfiguration() {
        return mConfiguration;
    }
                                                                                
    /**
     * Sets the PublishingActionConfiguration used by this Action.
     */
    public void setActionConfiguration(PublishingActionConfiguration pConfiguration) {
        mConfiguration = pConfiguration;
    }
                                                                                
    /** 
     * This method will return the ProcessHome EJB instance.
     */
    protected final ProcessHome getProcessHome() {
        // The field is static, so it is filled once and shared by every PublishingAction subclass
        // and instance. The lookup is not synchronized, so concurrent first calls may each perform
        // it, and the last write stands.
        if ( mProcessHome == null ) {
            mProcessHome = ProjectConstants.getPersistentHomes().getProcessHome();
        }
        
        return mProcessHome;
    }
    
    /** 
     * This method will return the ProjectHome EJB instance.
     */
    protected final ProjectHome getProjectHome() {
        // This is shared and lazily filled in the same way as the ProcessHome.
        if ( mProjectHome == null ) {
            mProjectHome = ProjectConstants.getPersistentHomes().getProjectHome();
        }
        
        return mProjectHome;
    }
    
    /**
     * Used to configure the Action before it is used. This particular
     * implementation just casts the input to a PublishingActionConfiguration
     * and sets internal parameters.
     */
    public void configure(Object pConfiguration)
            throws ProcessException {
        // Anything other than a PublishingActionConfiguration causes a ClassCastException here. A
        // null configuration is stored as null.
        setActionConfiguration((PublishingActionConfiguration)pConfiguration);
    }

     /**
     * @param context ProcessExecutionContext. The context contains the
     * Process ID. This method will find the Process with that ID.
     *
     * @return returns a Process instance.
     *
     * @throws FinderException if the Process ID does not point to a valid
     * Process instance.
     */
    protected atg.epub.project.Process getProcess(ProcessExecutionContext context)
            throws FinderException {
        // The repository id of the context subject is used as the Process id.
        String processId = context.getSubject().getRepositoryId();
        atg.epub.project.Process process = getProcessHome().findById(processId);
        // Every lookup calls writeInstance before returning, so callers that modify the Process,
        // such as CreateProcessData, receive it after that call.
        process.writeInstance();
        return process;
   }


    /**
     * @param context ProcessExecutionContext. The context contains the
     * Process ID. This method will find the Process with that ID and
     * return its child Project.
     *
     * @return returns a Project instance.
     *
     * @throws FinderException if the Process ID does not point to a valid
     * Process instance.
     */
    protected Project getProject(ProcessExecutionContext context)
            throws FinderException {
        // This is the same lookup as getProcess, including the writeInstance call, but only the
        // child Project is returned.
        String processId = context.getSubject().getRepositoryId();
        atg.epub.project.Process process = getProcessHome().findById(processId);
        process.writeInstance();
        return process.getProject();
    }

    /**
     * Get the user who's name to associate with an operation.  The user
     * will be from the ProcessExecutionContext's WorkflowMessage, if available,
     * otherwise from the profile of the current request.
     */
    protected String getUser(ProcessExecutionContext pContext) {
        String username = null;
        Object msg = pContext.getMessage();
        // Only a WorkflowMessage can yield a user. Any other message, including null, gives null.
        if(msg instanceof WorkflowMessage){
            WorkflowMessage wmsg = (WorkflowMessage)msg;
            User user = wmsg.getDirectoryUser();
            if(user != null){
                username = user.getLogin();
            } else {
                // The request profile is consulted only when the WorkflowMessage carries no
                // directory user. The profile's repository id serves as the user directory primary
                // key.
                RepositoryItem profile = ServletUtil.getCurrentUserProfile();
                if(profile != null) {
                    UserDirectory userDirectory =
                        PublishingConfiguration
                        .getPublishingConfiguration()
                        .getUserDirectory();
                    User profileUser =
                        userDirectory.findUserByPrimaryKey(profile.getRepositoryId());
                    // A profile with no matching directory user gives null rather than an error.
                    username = profileUser == null ? null : profileUser.getLogin();
                  }
            }
        }
        return username;
    }

    /** 
     * This method is used to get the Target the Action must verify 
     * deployments on and/or deploy to.
     */
    protected Target getTarget(ProcessExecutionContext pContext,
				PublishingConfiguration pConfig) 
	throws ProcessException{
        
        // One parameter string serves both lookup modes, read as an id or as a name depending on
        // queryWorkflowTargetByID.
        String targetId = (String)getParameterValue(sTargetParameterName,
						    pContext);
	Target target = null;
	boolean queryById = 
	    getActionConfiguration().getConfiguration().getQueryWorkflowTargetByID();
	if(queryById){
	    target = pConfig.getDeploymentServer().getTargetByID(targetId);
	} else {
	    target = pConfig.getDeploymentServer().getTargetByName(targetId);
	}

        // When no target matches, the message key follows the lookup mode, and the raw parameter
        // string is its argument.
        if ( target == null ) {
            throw new ProcessException(ResourceUtils.getMsgResource(
                                           queryById ? "invalidTarget" : "invalidTargetName",
                                           RESOURCE_NAME, sResourceBundle,
                                           new String[] { targetId }));
        }

	// One-offs can not be processed by epub actions.
	if(target.isOneOff()){
	    // A one-off target is rejected even though it was found.
	    throw new ProcessException(getResource("oneOffTargetCannotBeUsedInWorkflowAction",
						   new String[]{target.getName()}));
	}
        
        return target;
    }

    /**
     * Retrieve the resource message from the classes resource bundle.
     */
    protected String getResource(String pKey) {
        // Messages come from the bundle loaded once, for the licensed default locale, when the
        // class is initialized.
        return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME,
            sResourceBundle);
    }

    /**
     * Retrieve the resource message with parameters from the
     * classes resource bundle.
     */
    protected String getResource(String pKey, String[] pArgs) {
        return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME,
            sResourceBundle, pArgs);
    }
}
