// Stand-in for the host application server: the event asking a repository to drop cached items.
package atg.adapter.gsa;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Names the items (by type and id) or whole item types a repository should drop from its caches.
 */
public class SelectiveCacheInvalidationEvent {

  String mRepositoryPath;
  Map<String, Set<String>> mItemDescriptorToIdsMap;
  boolean mFullInvalidation;
  String[] mFullInvalidationItemDescriptors;

  /** Constructs an empty event for the repository at that path. */
  public SelectiveCacheInvalidationEvent(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  /** @return the path of the repository */
  public String getRepositoryPath() { return mRepositoryPath; }

  /** @return the ids to invalidate per item type, or null */
  public Map<String, Set<String>> getItemDescriptorToIdsMap() { return mItemDescriptorToIdsMap; }

  /** Sets the ids to invalidate per item type. */
  public void setItemDescriptorToIdsMap(Map<String, Set<String>> pMap) { mItemDescriptorToIdsMap = pMap; }

  /** Adds the id of an item to invalidate. */
  public void addInvalidation(String pItemDescriptor, String pId) {
    if (mItemDescriptorToIdsMap == null) {
      mItemDescriptorToIdsMap = new LinkedHashMap<String, Set<String>>();
    }
    mItemDescriptorToIdsMap.computeIfAbsent(pItemDescriptor, key -> new LinkedHashSet<String>()).add(pId);
  }

  /** @return true when the whole repository is to be invalidated */
  public boolean isFullInvalidation() { return mFullInvalidation; }

  /** Sets whether the whole repository is to be invalidated. */
  public void setFullInvalidation(boolean pFullInvalidation) { mFullInvalidation = pFullInvalidation; }

  /** @return the item types to invalidate whole, or null */
  public String[] getFullInvalidationItemDescriptors() { return mFullInvalidationItemDescriptors; }

  /** Sets the item types to invalidate whole. */
  public void setFullInvalidationItemDescriptors(String[] pItemDescriptors) {
    mFullInvalidationItemDescriptors = pItemDescriptors;
  }

  /** Merges another event into this one. */
  public void update(SelectiveCacheInvalidationEvent pEvent) {
    mFullInvalidation |= pEvent.isFullInvalidation();
    if (pEvent.getItemDescriptorToIdsMap() != null) {
      for (Map.Entry<String, Set<String>> entry : pEvent.getItemDescriptorToIdsMap().entrySet()) {
        for (String id : entry.getValue()) {
          addInvalidation(entry.getKey(), id);
        }
      }
    }
    if (pEvent.getFullInvalidationItemDescriptors() != null) {
      Set<String> descriptors = new LinkedHashSet<String>();
      if (mFullInvalidationItemDescriptors != null) {
        descriptors.addAll(Arrays.asList(mFullInvalidationItemDescriptors));
      }
      descriptors.addAll(Arrays.asList(pEvent.getFullInvalidationItemDescriptors()));
      mFullInvalidationItemDescriptors = descriptors.toArray(new String[descriptors.size()]);
    }
  }

  /** @return the number of ids to invalidate over all item types */
  public int getTotalInvalidationCount() {
    int count = 0;
    if (mItemDescriptorToIdsMap != null) {
      for (Set<String> ids : mItemDescriptorToIdsMap.values()) {
        count += ids.size();
      }
    }
    return count;
  }

  /** @return one line per event, or "null" */
  public static String dumpEvents(SelectiveCacheInvalidationEvent[] pEvents) {
    if (pEvents == null) {
      return "null";
    }
    StringBuilder buffer = new StringBuilder();
    for (SelectiveCacheInvalidationEvent event : pEvents) {
      buffer.append(event).append('\n');
    }
    return buffer.toString();
  }

  /** @return the repository path, full invalidation flags and ids */
  public String toString() {
    return "SelectiveCacheInvalidationEvent[" + mRepositoryPath + ", full=" + mFullInvalidation
      + ", fullItemDescriptors=" + Arrays.toString(mFullInvalidationItemDescriptors)
      + ", ids=" + mItemDescriptorToIdsMap + "]";
  }
}
