// Stand-in for the host application server: its licensed default locale.
package atg.service.dynamo;

import java.util.Locale;

/**
 * Gives the locale the host runs in.
 */
public class LangLicense {

  /** @return the default locale */
  public static Locale getLicensedDefault() { return Locale.getDefault(); }
}
