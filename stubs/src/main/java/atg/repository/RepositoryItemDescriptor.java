// Stand-in for the host application server: the type of repository items.
package atg.repository;

import java.beans.BeanDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named item type with its property descriptors and an optional super type.
 */
public class RepositoryItemDescriptor {

  String mName;
  Repository mRepository;
  RepositoryItemDescriptor mSuperType;
  BeanDescriptor mBeanDescriptor = new BeanDescriptor(RepositoryItem.class);
  Map<String, RepositoryPropertyDescriptor> mPropertyDescriptors =
    new LinkedHashMap<String, RepositoryPropertyDescriptor>();

  /** Constructs the type; the super type may be null. */
  public RepositoryItemDescriptor(String pName, Repository pRepository, RepositoryItemDescriptor pSuperType) {
    mName = pName;
    mRepository = pRepository;
    mSuperType = pSuperType;
  }

  /** @return the type's name */
  public String getItemDescriptorName() { return mName; }

  /** @return the repository of the type */
  public Repository getRepository() { return mRepository; }

  /** @return the bean descriptor, marked expert as the definition says */
  public BeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }

  /** @return the super type, or null */
  public RepositoryItemDescriptor getSuperType() { return mSuperType; }

  /** @return the descriptor of the named property, also from the super types, or null */
  public RepositoryPropertyDescriptor getPropertyDescriptor(String pName) {
    RepositoryPropertyDescriptor descriptor = mPropertyDescriptors.get(pName);
    if (descriptor == null && mSuperType != null) {
      return mSuperType.getPropertyDescriptor(pName);
    }
    return descriptor;
  }

  /** Adds a property descriptor. */
  public void addPropertyDescriptor(RepositoryPropertyDescriptor pDescriptor) {
    mPropertyDescriptors.put(pDescriptor.getName(), pDescriptor);
  }

  /** @return the type's name */
  public String toString() { return mName; }
}
