// Stand-in for the host application server: the description of a property of repository items.
package atg.repository;

/**
 * A named, typed property; subclasses may compute the value read.
 */
public class RepositoryPropertyDescriptor {

  String mName;
  Class mPropertyType;
  String mShortDescription;
  RepositoryItemDescriptor mPropertyItemDescriptor;

  /** Constructs an unnamed descriptor. */
  public RepositoryPropertyDescriptor() {
  }

  /** Constructs a descriptor of that name. */
  public RepositoryPropertyDescriptor(String pName) {
    mName = pName;
  }

  /** Constructs a descriptor of that name, type and short description. */
  public RepositoryPropertyDescriptor(String pName, Class pType, String pShortDescription) {
    mName = pName;
    mPropertyType = pType;
    mShortDescription = pShortDescription;
  }

  /** @return the property's name */
  public String getName() { return mName; }

  /** Sets the property's name. */
  public void setName(String pName) { mName = pName; }

  /** @return the property's type */
  public Class getPropertyType() { return mPropertyType; }

  /** Sets the property's type. */
  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }

  /** Sets the item type of the property's values. */
  public void setPropertyItemDescriptor(RepositoryItemDescriptor pDescriptor) { mPropertyItemDescriptor = pDescriptor; }

  /** @return the value read for the item; here the stored value */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) { return pValue; }
}
