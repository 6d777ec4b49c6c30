// Stand-in for the host application server: a repository item that can be changed.
package atg.repository;

/**
 * An item whose property values can be set.
 */
public interface MutableRepositoryItem extends RepositoryItem {
  /** Sets the value of the named property. */
  void setPropertyValue(String pPropertyName, Object pValue);
}
