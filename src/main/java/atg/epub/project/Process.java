package atg.epub.project;

import atg.dtm.TransactionDemarcationException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Set;

import javax.ejb.RemoveException;

/**
 * A publishing process: wraps a process item of the publishing repository. The process holds
 * its current project, its former one and the workflow instances started for it.
 */
public class Process {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/Process.java $";

    private final MutableRepositoryItem mItem;

    Process(MutableRepositoryItem pItem) {
        mItem = pItem;
    }

    /** Returns the id of the process. */
    public String getId() {
        return mItem.getRepositoryId();
    }

    /** Returns the display name of the process. */
    public String getDisplayName() {
        return (String) mItem.getPropertyValue("displayName");
    }

    /** Returns the current project of the process, or null. */
    public Project getProject() {
        return wrap("project");
    }

    /** Returns the project the process had before its current one, or null. */
    public Project getLastProject() {
        return wrap("lastProject");
    }

    private Project wrap(String pProperty) {
        Object item = mItem.getPropertyValue(pProperty);
        return (item == null) ? null : new Project((MutableRepositoryItem) item);
    }

    /** Makes the project the current one; the former current project becomes the last one. */
    void setProject(Project pProject) {
        mItem.setPropertyValue("lastProject", mItem.getPropertyValue("project"));
        mItem.setPropertyValue("project", pProject.getItem());
    }

    /** Returns the workflow instance items started for the process. */
    public Set getWorkflowInstances() {
        return (Set) mItem.getPropertyValue("workflowInstances");
    }

    /** Returns the id of the process's own workflow instance. */
    public String getWorkflowId() {
        return (String) mItem.getPropertyValue("workflowId");
    }

    /** Sets the data item of the process. */
    public void setProcessData(RepositoryItem pProcessData) {
        mItem.setPropertyValue("processData", pProcessData);
    }

    /** Saves the process item. */
    public void writeInstance() {
        PersistentHomes.update(mItem);
    }

    /** Marks the process complete and saves it. */
    public void complete() throws TransactionDemarcationException {
        mItem.setPropertyValue("status", ProjectConstants.STATUS_COMPLETED);
        writeInstance();
    }

    /** Removes the process with its current and last projects and their workspaces. */
    public void delete() throws InvalidStateException, RemoveException,
                                TransactionDemarcationException {
        for (Project project : new Project[] { getProject(), getLastProject() }) {
            if (project != null) {
                project.remove();
            }
        }
        PersistentHomes.remove(mItem, "process");
    }
}
