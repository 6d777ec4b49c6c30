// Stand-in for the host application server: its version manager of repository assets.
package atg.versionmanager;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps workspaces by name, the head version of each asset and the asset locks.
 */
public class VersionManager extends GenericService {

  Map<String, Workspace> mWorkspaces = new LinkedHashMap<String, Workspace>();
  Map<String, Integer> mHeadVersions = new HashMap<String, Integer>();
  Map<String, String> mLocks = new HashMap<String, String>();

  /** @return the asset key of an item, {@code <item descriptor name>:<repository id>} */
  public static String getAssetKey(RepositoryItem pItem) {
    try {
      return pItem.getItemDescriptor().getItemDescriptorName() + ":" + pItem.getRepositoryId();
    }
    catch (RepositoryException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Creates a workspace; a taken name fails. */
  public Workspace createWorkspace(String pName) throws VersionException {
    if (mWorkspaces.containsKey(pName)) {
      throw new VersionException("Workspace " + pName + " already exists");
    }
    Workspace workspace = new Workspace(this, pName);
    mWorkspaces.put(pName, workspace);
    return workspace;
  }

  /** @return the named workspace; an unknown name fails */
  public Workspace getWorkspaceByName(String pName) throws VersionException {
    Workspace workspace = mWorkspaces.get(pName);
    if (workspace == null) {
      throw new VersionException("No workspace " + pName);
    }
    return workspace;
  }

  /** Removes the named workspace. */
  public void removeWorkspace(String pName) { mWorkspaces.remove(pName); }

  /** @return the head version of the asset, 0 when never checked in */
  public int getHeadVersion(String pAssetKey) {
    Integer head = mHeadVersions.get(pAssetKey);
    return head == null ? 0 : head.intValue();
  }

  /** @return the name of the workspace locking the asset, or null */
  public String getLockOwner(String pAssetKey) { return mLocks.get(pAssetKey); }

  /** Records that the workspace locks the asset; conflicts are judged by the caller. */
  public void lockAsset(String pAssetKey, String pWorkspaceName) { mLocks.put(pAssetKey, pWorkspaceName); }

  /** Releases the asset's lock. */
  public void unlockAsset(String pAssetKey) { mLocks.remove(pAssetKey); }
}
