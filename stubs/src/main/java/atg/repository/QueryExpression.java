// Stand-in for the host application server: one side of a repository query.
package atg.repository;

/**
 * Either a property of the item queried or a constant.
 */
public class QueryExpression {

  String mPropertyName;
  Object mConstant;

  QueryExpression(String pPropertyName, Object pConstant) {
    mPropertyName = pPropertyName;
    mConstant = pConstant;
  }

  /** @return the constant, or the item's value of the property */
  public Object getValue(RepositoryItem pItem) {
    return mPropertyName == null ? mConstant : pItem.getPropertyValue(mPropertyName);
  }
}
