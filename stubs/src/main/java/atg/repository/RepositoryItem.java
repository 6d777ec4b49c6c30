// Stand-in for the host application server: an item of a repository.
package atg.repository;

/**
 * An item with an id and named property values.
 */
public interface RepositoryItem {
  /** @return the item's id */
  String getRepositoryId();
  /** @return the value of the named property */
  Object getPropertyValue(String pPropertyName);
  /** @return the item's type */
  RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
  /** @return the repository holding the item */
  Repository getRepository();
}
