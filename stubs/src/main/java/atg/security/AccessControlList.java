// Stand-in for the host application server: a list of rights granted to personae.
package atg.security;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rights granted to each persona.
 */
public class AccessControlList {

  Map<Persona, Set<String>> mRights = new HashMap<Persona, Set<String>>();

  /** Grants a right to a persona. */
  public void grant(Persona pPersona, String pRight) {
    mRights.computeIfAbsent(pPersona, k -> new HashSet<String>()).add(pRight);
  }

  /** @return true when the persona was granted the right */
  public boolean hasAccess(Persona pPersona, String pRight) {
    Set<String> rights = mRights.get(pPersona);
    return rights != null && rights.contains(pRight);
  }

  /** @return each persona with its rights, as name:right,right and separated by ; */
  public String toString() {
    StringBuilder acl = new StringBuilder();
    for (Map.Entry<Persona, Set<String>> entry : mRights.entrySet()) {
      acl.append(acl.length() == 0 ? "" : ";").append(entry.getKey().getName()).append(':')
         .append(String.join(",", entry.getValue()));
    }
    return acl.toString();
  }
}
