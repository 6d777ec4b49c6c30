package atg.epub.project;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.messaging.PublishingStatusMessage;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;
import atg.workflow.process.action.VersionConflictException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;
import javax.jms.JMSException;

/**
 * A publishing project: wraps a project item of the publishing repository. Its assets live in
 * its workspace of the version manager, and it is deployed through the deployment server.
 * Failures of the repository or version manager in methods that declare no such exception are
 * thrown as EJBException.
 */
public class Project {

    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.0.3/pws/classes.jar/src/atg/epub/project/Project.java $";

    private final MutableRepositoryItem mItem;

    Project(MutableRepositoryItem pItem) {
        mItem = pItem;
    }

    MutableRepositoryItem getItem() {
        return mItem;
    }

    /** Returns the id of the project. */
    public String getId() {
        return mItem.getRepositoryId();
    }

    /** Returns the display name of the project. */
    public String getDisplayName() {
        return (String) mItem.getPropertyValue("displayName");
    }

    /** Returns the name of the project's workspace. */
    public String getWorkspace() {
        return (String) mItem.getPropertyValue("workspace");
    }

    /** Sets the id of the workflow instance that runs the project, and saves it. */
    public void setWorkflowId(String pWorkflowId) {
        mItem.setPropertyValue("workflowId", pWorkflowId);
        PersistentHomes.update(mItem);
    }

    private VersionManager getVersionManager() {
        return PersistentHomes.getConfiguration().getVersionManager();
    }

    private Workspace workspace() throws VersionException {
        return getVersionManager().getWorkspaceByName(getWorkspace());
    }

    private Workspace existingWorkspace() {
        try {
            return workspace();
        } catch (VersionException e) {
            throw new EJBException(e);
        }
    }

    /** Returns true once the project's workspace is checked in. */
    public boolean isCheckedIn() {
        return existingWorkspace().isCheckedIn();
    }

    /** Returns the working versions of the project's assets. */
    public Collection<WorkingVersion> getAssets() {
        return existingWorkspace().getWorkingVersions();
    }

    /** Returns the versions the project checked in. */
    public Collection<AssetVersion> getCheckedInAssets() {
        return existingWorkspace().getCheckedInVersions();
    }

    /** Returns true if no other workspace checked in one of the project's assets since it was taken. */
    public boolean assetsUpToDate() throws VersionException {
        for (WorkingVersion version : workspace().getWorkingVersions()) {
            if (!version.isUpToDate()) {
                return false;
            }
        }
        return true;
    }

    private List<AssetVersion> allAssets() throws VersionException {
        Workspace workspace = workspace();
        List<AssetVersion> assets = new ArrayList<AssetVersion>(workspace.getWorkingVersions());
        assets.addAll(workspace.getCheckedInVersions());
        return assets;
    }

    /** Locks the project's assets to its workspace, unless another workspace holds one. */
    private void lockAssets() throws AssetLockException, VersionException {
        List<AssetVersion> assets = allAssets();
        for (AssetVersion asset : assets) {
            String owner = getVersionManager().getLockOwner(asset.getAssetKey());
            if (owner != null && !owner.equals(getWorkspace())) {
                throw new AssetLockException("Asset " + asset.getAssetKey() +
                                             " is locked by workspace " + owner);
            }
        }
        for (AssetVersion asset : assets) {
            getVersionManager().lockAsset(asset.getAssetKey(), getWorkspace());
        }
    }

    private void unlockAssets() throws VersionException {
        for (AssetVersion asset : allAssets()) {
            if (getWorkspace().equals(getVersionManager().getLockOwner(asset.getAssetKey()))) {
                getVersionManager().unlockAsset(asset.getAssetKey());
            }
        }
    }

    /** Releases the locks the project's workspace holds on its assets. */
    public void releaseAssetLocks() throws VersionException, AssetLockException, PublishingException {
        unlockAssets();
    }

    /** Approves the project for deployment to the target; its assets are locked to it. */
    public void approveDeployment(Target pTarget)
            throws AssetLockException, PublishingException, VersionException {
        lockAssets();
        ((Set) mItem.getPropertyValue("approvedTargets")).add(pTarget.getID());
        PersistentHomes.update(mItem);
    }

    /** Approves the project for deployment to every target of the deployment server. */
    public void approveDeployment()
            throws AssetLockException, PublishingException, VersionException {
        for (Target target : PersistentHomes.getConfiguration().getDeploymentServer().getTargets()) {
            approveDeployment(target);
        }
    }

    /**
     * Checks the project's workspace in; its assets are locked to it.
     *
     * @throws VersionConflictException if an asset is out of date
     */
    public void checkin(String pUser, String pComment)
            throws LockManagerException, VersionException, VersionConflictException,
                   TransactionDemarcationException, AssetLockException, PublishingException {
        if (!assetsUpToDate()) {
            throw new VersionConflictException("Assets of project " + getDisplayName() +
                                               " are out of date");
        }
        lockAssets();
        workspace().checkIn(pUser, pComment);
    }

    /** Takes the assets of another project into this project's workspace. */
    public void cloneAssets(Project pSource)
            throws RepositoryException, InvalidAssetException, VersionException,
                   TransactionDemarcationException, LockManagerException, PublishingException {
        Workspace workspace = workspace();
        Collection<? extends AssetVersion> assets =
            pSource.isCheckedIn() ? pSource.getCheckedInAssets() : pSource.getAssets();
        for (AssetVersion asset : assets) {
            workspace.checkOut(asset.getRepositoryItem());
        }
    }

    /** Reopens a checked-in project: its checked-in assets become working versions again. */
    public void reopen() throws VersionException, PublishingException {
        workspace().reopen();
    }

    /** Abandons the project: its working versions are discarded and its locks released. */
    public void abandon() throws WorkflowException, JMSException, TransactionDemarcationException {
        try {
            unlockAssets();
            workspace().discardWorkingVersions();
        } catch (VersionException e) {
            throw new EJBException(e);
        }
        setStatus(ProjectConstants.STATUS_ABANDONED);
    }

    /** Marks the project complete. */
    public void complete() throws WorkflowException, TransactionDemarcationException, JMSException {
        setStatus(ProjectConstants.STATUS_COMPLETED);
    }

    private void setStatus(int pStatus) throws JMSException, TransactionDemarcationException {
        mItem.setPropertyValue("status", pStatus);
        PersistentHomes.update(mItem);
        PublishingStatusMessage.sendMessage(pStatus, getId(), getProcessId());
    }

    /** Returns the processes whose given property holds this project. */
    private RepositoryItem[] getProcessItems(String pProperty) {
        try {
            RepositoryView view = PersistentHomes.getRepository().getView("process");
            QueryBuilder builder = view.getQueryBuilder();
            RepositoryItem[] items = view.executeQuery(builder.createComparisonQuery(
                builder.createPropertyQueryExpression(pProperty),
                builder.createConstantQueryExpression(getId()), 4));
            return (items == null) ? new RepositoryItem[0] : items;
        } catch (RepositoryException e) {
            throw new EJBException(e);
        }
    }

    private String getProcessId() {
        RepositoryItem[] processes = getProcessItems("project");
        return (processes.length == 0) ? null : processes[0].getRepositoryId();
    }

    /** Deletes the project and its workspace. */
    public void delete(String pUser)
            throws JMSException, DeploymentException, VersionException, PublishingException,
                   RemoveException, TransactionDemarcationException {
        delete(0, pUser);
    }

    /**
     * Deletes the project and its workspace; the processes no longer refer to it.
     *
     * @param pMode 2 reverts the project's deployments first
     * @param pUser the user on whose behalf deployments are reverted
     */
    public void delete(int pMode, String pUser)
            throws JMSException, DeploymentException, VersionException, PublishingException,
                   RemoveException, TransactionDemarcationException {
        if (pMode == 2) {
            revertDeployments(pUser, null);
        }
        String processId = getProcessId();
        for (String property : new String[] { "project", "lastProject" }) {
            for (RepositoryItem process : getProcessItems(property)) {
                ((MutableRepositoryItem) process).setPropertyValue(property, null);
                PersistentHomes.update(process);
            }
        }
        remove();
        PublishingStatusMessage.sendMessage(ProjectConstants.STATUS_DELETED, getId(), processId);
    }

    /** Removes the project item and its workspace, releasing its locks. */
    void remove() throws RemoveException {
        try {
            unlockAssets();
        } catch (VersionException e) {
            throw new EJBException(e);
        }
        getVersionManager().removeWorkspace(getWorkspace());
        PersistentHomes.remove(mItem, "project");
    }

    /**
     * Takes the project off every target it is deployed on.
     *
     * @param pUser the user on whose behalf the deployments are reverted
     * @param pComment not used by the in-memory deployment server
     */
    public void revertDeployments(String pUser, String pComment)
            throws PublishingException, DeploymentException, VersionException {
        for (Target target : PersistentHomes.getConfiguration().getDeploymentServer().getTargets()) {
            revertDeployment(target, pUser, pComment);
        }
    }

    /**
     * Takes the project off the target.
     *
     * @param pUser the user on whose behalf the deployment is reverted
     * @param pComment not used by the in-memory deployment server
     */
    public void revertDeployment(Target pTarget, String pUser, String pComment)
            throws PublishingException, DeploymentException, VersionException {
        pTarget.revertProject(getId(), pUser);
    }
}
