// Stand-in for the host application server: one version of a versioned asset.
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;

/**
 * A version of an asset and its repository item.
 */
public class AssetVersion {

  String mAssetKey;
  RepositoryItem mItem;
  int mVersion;

  /** Constructs the version of an asset. */
  public AssetVersion(String pAssetKey, RepositoryItem pItem, int pVersion) {
    mAssetKey = pAssetKey;
    mItem = pItem;
    mVersion = pVersion;
  }

  /** @return the asset key */
  public String getAssetKey() { return mAssetKey; }

  /** @return the version number */
  public int getVersion() { return mVersion; }

  /** @return the repository item of this version */
  public RepositoryItem getRepositoryItem() throws VersionException { return mItem; }

  /** @return the asset key and version, like {@code process:prc1#2} */
  public String toString() { return mAssetKey + "#" + mVersion; }
}
