// Stand-in for the host application server: a workspace of the version manager.
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds working versions of assets until they are checked in.
 */
public class Workspace {

  VersionManager mVersionManager;
  String mName;
  boolean mCheckedIn;
  Map<String, WorkingVersion> mWorkingVersions = new LinkedHashMap<String, WorkingVersion>();
  List<AssetVersion> mCheckedInVersions = new ArrayList<AssetVersion>();
  String mCheckinUser;
  String mCheckinComment;

  /** Constructs a workspace of the version manager. */
  public Workspace(VersionManager pVersionManager, String pName) {
    mVersionManager = pVersionManager;
    mName = pName;
  }

  /** @return the workspace name */
  public String getName() { return mName; }

  /** @return whether the workspace is checked in */
  public boolean isCheckedIn() { return mCheckedIn; }

  /** Checks out the item based on its current head; an item already checked out gives that version. */
  public WorkingVersion checkOut(RepositoryItem pItem) {
    String key = VersionManager.getAssetKey(pItem);
    WorkingVersion version = mWorkingVersions.get(key);
    if (version == null) {
      version = new WorkingVersion(mVersionManager, key, pItem, mVersionManager.getHeadVersion(key));
      mWorkingVersions.put(key, version);
    }
    return version;
  }

  /** @return the working versions */
  public Collection<WorkingVersion> getWorkingVersions() { return mWorkingVersions.values(); }

  /** @return the checked-in versions */
  public Collection<AssetVersion> getCheckedInVersions() { return mCheckedInVersions; }

  /** Checks in every working version as the asset's next head and marks the workspace checked in. */
  public void checkIn(String pUser, String pComment) throws VersionException {
    for (WorkingVersion working : mWorkingVersions.values()) {
      int head = mVersionManager.getHeadVersion(working.getAssetKey()) + 1;
      mCheckedInVersions.add(new AssetVersion(working.getAssetKey(), working.mItem, head));
      mVersionManager.mHeadVersions.put(working.getAssetKey(), head);
    }
    mWorkingVersions.clear();
    mCheckedIn = true;
    mCheckinUser = pUser;
    mCheckinComment = pComment;
  }

  /** @return the user of the last check-in */
  public String getCheckinUser() { return mCheckinUser; }

  /** @return the comment of the last check-in */
  public String getCheckinComment() { return mCheckinComment; }

  /** Drops all working versions. */
  public void discardWorkingVersions() { mWorkingVersions.clear(); }

  /** Turns the checked-in versions back into working versions at the current head. */
  public void reopen() {
    for (AssetVersion version : mCheckedInVersions) {
      String key = version.getAssetKey();
      mWorkingVersions.put(key, new WorkingVersion(mVersionManager, key, version.mItem,
                                                   mVersionManager.getHeadVersion(key)));
    }
    mCheckedInVersions.clear();
    mCheckedIn = false;
  }
}
