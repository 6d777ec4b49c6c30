// Stand-in for the host application server: a repository whose items can be changed.
package atg.repository;

/**
 * Creates, saves and removes items.
 */
public interface MutableRepository extends Repository {
  /** @return a new item of that type, not yet added */
  MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException;
  /** @return the item of that type and id for changing, or null */
  MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException;
  /** Adds a created item. */
  RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;
  /** Saves the changes of an added item. */
  void updateItem(MutableRepositoryItem pItem) throws RepositoryException;
  /** Removes an item. */
  void removeItem(String pId, String pDescriptorName) throws RepositoryException;
}
