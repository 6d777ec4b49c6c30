package atg.epub;

import atg.deployment.server.DeploymentServer;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.versionmanager.VersionManager;
import atg.workflow.WorkflowManager;

/**
 * Holds the services and repositories that publishing works with. The started instance is
 * available to every publishing class through getPublishingConfiguration.
 */
public class PublishingConfiguration extends GenericService {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/PublishingConfiguration.java $";

    private static PublishingConfiguration sPublishingConfiguration = null;

    private Repository mPublishingRepository;
    private Repository mProcessDataRepository;
    private UserDirectory mUserDirectory;
    private UserDirectoryUserAuthority mUserDirectoryUserAuthority;
    private WorkflowManager mWorkflowManager;
    private DeploymentServer mDeploymentServer;
    private VersionManager mVersionManager;
    private boolean mQueryWorkflowTargetByID = false;

    /**
     * Returns the started PublishingConfiguration, or null before one has started.
     */
    public static PublishingConfiguration getPublishingConfiguration() {
        return sPublishingConfiguration;
    }

    /**
     * Makes this instance the one that getPublishingConfiguration returns.
     */
    public void doStartService() throws ServiceException {
        sPublishingConfiguration = this;
    }

    /** Returns the repository of processes and projects. */
    public Repository getPublishingRepository() { return mPublishingRepository; }

    /** Sets the repository of processes and projects. */
    public void setPublishingRepository(Repository pPublishingRepository) {
        mPublishingRepository = pPublishingRepository;
    }

    /** Returns the repository that holds the data items of processes. */
    public Repository getProcessDataRepository() { return mProcessDataRepository; }

    /** Sets the repository that holds the data items of processes. */
    public void setProcessDataRepository(Repository pProcessDataRepository) {
        mProcessDataRepository = pProcessDataRepository;
    }

    /** Returns the directory of publishing users. */
    public UserDirectory getUserDirectory() { return mUserDirectory; }

    /** Sets the directory of publishing users. */
    public void setUserDirectory(UserDirectory pUserDirectory) { mUserDirectory = pUserDirectory; }

    /** Returns the authority that gives a directory user's persona. */
    public UserDirectoryUserAuthority getUserDirectoryUserAuthority() { return mUserDirectoryUserAuthority; }

    /** Sets the authority that gives a directory user's persona. */
    public void setUserDirectoryUserAuthority(UserDirectoryUserAuthority pUserDirectoryUserAuthority) {
        mUserDirectoryUserAuthority = pUserDirectoryUserAuthority;
    }

    /** Returns the workflow manager. */
    public WorkflowManager getWorkflowManager() { return mWorkflowManager; }

    /** Sets the workflow manager. */
    public void setWorkflowManager(WorkflowManager pWorkflowManager) { mWorkflowManager = pWorkflowManager; }

    /** Returns the deployment server. */
    public DeploymentServer getDeploymentServer() { return mDeploymentServer; }

    /** Sets the deployment server. */
    public void setDeploymentServer(DeploymentServer pDeploymentServer) { mDeploymentServer = pDeploymentServer; }

    /** Returns the version manager that holds the projects' workspaces. */
    public VersionManager getVersionManager() { return mVersionManager; }

    /** Sets the version manager that holds the projects' workspaces. */
    public void setVersionManager(VersionManager pVersionManager) { mVersionManager = pVersionManager; }

    /** Returns true if workflow actions look their target up by id, false for by name. */
    public boolean getQueryWorkflowTargetByID() { return mQueryWorkflowTargetByID; }

    /** Sets whether workflow actions look their target up by id rather than by name. */
    public void setQueryWorkflowTargetByID(boolean pQueryWorkflowTargetByID) {
        mQueryWorkflowTargetByID = pQueryWorkflowTargetByID;
    }
}
