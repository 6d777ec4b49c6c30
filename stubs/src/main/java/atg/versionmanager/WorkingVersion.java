// Stand-in for the host application server: a checked-out version of an asset in a workspace.
package atg.versionmanager;

import atg.repository.RepositoryItem;

/**
 * A version being worked on, based on a head version of the asset.
 */
public class WorkingVersion extends AssetVersion {

  VersionManager mVersionManager;

  /** Constructs a working version based on the given version. */
  public WorkingVersion(VersionManager pVersionManager, String pAssetKey, RepositoryItem pItem,
                        int pBaseVersion) {
    super(pAssetKey, pItem, pBaseVersion);
    mVersionManager = pVersionManager;
  }

  /** @return whether the base version is still the asset's head version */
  public boolean isUpToDate() { return mVersion == mVersionManager.getHeadVersion(mAssetKey); }
}
