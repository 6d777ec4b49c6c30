// Stand-in for the host application server: its string helpers.
package atg.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting and blank checks of strings.
 */
public class StringUtils {

  /** @return the parts between every occurrence of the character, empty parts kept; null for null */
  public static String[] splitStringAtCharacter(String pString, char pChar) {
    if (pString == null) {
      return null;
    }
    List<String> parts = new ArrayList<String>();
    int start = 0;
    for (int index = pString.indexOf(pChar); index >= 0; index = pString.indexOf(pChar, start)) {
      parts.add(pString.substring(start, index));
      start = index + 1;
    }
    parts.add(pString.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  /** @return true for null or a string of whitespace only */
  public static boolean isBlank(String pString) {
    return pString == null || pString.trim().isEmpty();
  }

  /** @return true for null or "" */
  public static boolean isEmpty(String pString) {
    return pString == null || pString.isEmpty();
  }
}
