// Stand-in for the host application server: the in-memory implementation of a repository item.
package atg.repository;

import java.util.HashMap;
import java.util.Map;

/**
 * An item holding its property values in memory.
 */
public class RepositoryItemImpl implements MutableRepositoryItem {

  String mId;
  RepositoryItemDescriptor mDescriptor;
  Map<String, Object> mValues = new HashMap<String, Object>();

  /** Constructs an item of that type with that id. */
  public RepositoryItemImpl(String pId, RepositoryItemDescriptor pDescriptor) {
    mId = pId;
    mDescriptor = pDescriptor;
  }

  /** @return the item's id */
  public String getRepositoryId() { return mId; }

  /** @return the item's type */
  public RepositoryItemDescriptor getItemDescriptor() { return mDescriptor; }

  /** @return the repository of the item's type */
  public Repository getRepository() { return mDescriptor.getRepository(); }

  /** @return the value of the named property, as its property descriptor gives it */
  public Object getPropertyValue(String pPropertyName) {
    return propertyDescriptor(pPropertyName).getPropertyValue(this, mValues.get(pPropertyName));
  }

  /** Sets the value of the named property. */
  public void setPropertyValue(String pPropertyName, Object pValue) {
    propertyDescriptor(pPropertyName);
    mValues.put(pPropertyName, pValue);
  }

  RepositoryPropertyDescriptor propertyDescriptor(String pPropertyName) {
    RepositoryPropertyDescriptor descriptor = mDescriptor.getPropertyDescriptor(pPropertyName);
    if (descriptor == null) {
      throw new IllegalArgumentException("No property " + pPropertyName + " in " + mDescriptor);
    }
    return descriptor;
  }

  /** @return type and id, like "process:prc1" */
  public String toString() { return mDescriptor.getItemDescriptorName() + ":" + mId; }
}
