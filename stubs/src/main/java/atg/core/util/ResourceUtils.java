// Stand-in for the host application server: its lookup of messages in resource bundles.
package atg.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads messages from resource bundles.
 */
public class ResourceUtils {

  /** @return the bundle's message for the key */
  public static String getMsgResource(String pKey, String pResourceName, ResourceBundle pBundle) {
    return pBundle.getString(pKey);
  }

  /** @return the bundle's message for the key, formatted with the arguments */
  public static String getMsgResource(String pKey, String pResourceName, ResourceBundle pBundle, Object[] pArgs) {
    return MessageFormat.format(pBundle.getString(pKey), pArgs);
  }
}
