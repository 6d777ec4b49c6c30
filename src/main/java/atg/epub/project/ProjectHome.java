package atg.epub.project;

import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingConfiguration;
import atg.process.action.ActionException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Finds and creates the projects of the publishing repository.
 */
public class ProjectHome {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/ProjectHome.java $";

    /**
     * Returns the project with the given id.
     *
     * @throws FinderException if there is no such project
     */
    public Project findById(String pId) throws FinderException {
        MutableRepositoryItem item = PersistentHomes.findItem(pId, "project");
        if (item == null) {
            throw new FinderException("No project with id " + pId);
        }
        return new Project(item);
    }

    /**
     * Creates a project for the process, within a request: the current user is its creator.
     *
     * @param pProcess the process that gets the project; its former project becomes its last one
     * @param pName the display name of the project
     * @param pWorkflow the workflow to start for the project, or null for the process's own
     */
    public Project createProject(Process pProcess, String pName, String pWorkflow)
            throws CreateException, VersionException, WorkflowException,
                   TransactionDemarcationException {
        RepositoryItem profile = ServletUtil.getCurrentUserProfile();
        User creator = (profile == null) ? null :
            PersistentHomes.getConfiguration().getUserDirectory()
                .findUserByPrimaryKey(profile.getRepositoryId());
        return create(pProcess, pName, pWorkflow, creator == null ? null : creator.getLogin());
    }

    /**
     * Creates a project for the process outside a request, as an import does.
     *
     * @param pProcess the process that gets the project; its former project becomes its last one
     * @param pName the display name of the project
     * @param pWorkflow the workflow to start for the project, or null for the process's own
     * @param pCreator the login recorded as the project's creator, or null
     */
    public Project createProjectForImport(Process pProcess, String pName, String pWorkflow,
                                          String pCreator)
            throws ActionException, CreateException, RemoveException, InvalidStateException,
                   VersionException, WorkflowException, TransactionDemarcationException {
        return create(pProcess, pName, pWorkflow, pCreator);
    }

    private Project create(Process pProcess, String pName, String pWorkflow, String pCreator)
            throws CreateException, VersionException, WorkflowException {
        PublishingConfiguration config = PersistentHomes.getConfiguration();
        try {
            MutableRepository repository = PersistentHomes.getRepository();
            MutableRepositoryItem item = repository.createItem("project");
            String workflowId = pProcess.getWorkflowId();
            if (pWorkflow != null) {
                workflowId = config.getWorkflowManager().getGlobalWorkflowView()
                    .startWorkflow(pWorkflow, "main", pProcess.getId(), 0).getRepositoryId();
            }
            String workspace = "epub-" + item.getRepositoryId();
            config.getVersionManager().createWorkspace(workspace);
            item.setPropertyValue("displayName", pName);
            item.setPropertyValue("workspace", workspace);
            item.setPropertyValue("status", ProjectConstants.STATUS_OPEN);
            item.setPropertyValue("creator", pCreator);
            item.setPropertyValue("workflowId", workflowId);
            repository.addItem(item);
            Project project = new Project(item);
            pProcess.setProject(project);
            pProcess.writeInstance();
            return project;
        } catch (RepositoryException e) {
            throw new CreateException(e.getMessage());
        }
    }
}
