// Stand-in for the host application server: a store of repository items.
package atg.repository;

/**
 * Read access to items, item descriptors and views.
 */
public interface Repository {
  /** @return the repository's name */
  String getRepositoryName();
  /** @return the item of that type and id, or null */
  RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;
  /** @return the view over the items of that type */
  RepositoryView getView(String pDescriptorName) throws RepositoryException;
  /** @return the item descriptor of that name, or null */
  RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;
}
