// Stand-in for the host application server: its access to bean properties by path.
package atg.beans;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Reads and writes nested bean properties such as "a.b.c".
 */
public class DynamicBeans {

  /** @return the value of the nested property at the path */
  public static Object getSubPropertyValue(Object pBean, String pPath) throws PropertyNotFoundException {
    try {
      return PropertyUtils.getNestedProperty(pBean, pPath);
    }
    catch (ReflectiveOperationException e) {
      throw new PropertyNotFoundException("Cannot read property " + pPath + " of " + pBean, e);
    }
  }

  /** Sets the value of the nested property at the path. */
  public static void setSubPropertyValue(Object pBean, String pPath, Object pValue) throws PropertyNotFoundException {
    try {
      PropertyUtils.setNestedProperty(pBean, pPath, pValue);
    }
    catch (ReflectiveOperationException e) {
      throw new PropertyNotFoundException("Cannot set property " + pPath + " of " + pBean, e);
    }
  }
}
