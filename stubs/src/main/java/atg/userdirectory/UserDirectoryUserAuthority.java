// Stand-in for the host application server: the authority giving directory principals their personae.
package atg.userdirectory;

import atg.nucleus.GenericService;
import atg.security.Persona;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps directory principals, by primary key, to personae.
 */
public class UserDirectoryUserAuthority extends GenericService {

  Map<String, Persona> mPersonae = new HashMap<String, Persona>();

  /** Sets the persona of a principal. */
  public void setPersona(DirectoryPrincipal pPrincipal, Persona pPersona) {
    mPersonae.put(pPrincipal.getPrimaryKey(), pPersona);
  }

  /** @return the principal's persona, or null */
  public Persona getPersonaForPrincipal(DirectoryPrincipal pPrincipal) {
    return mPersonae.get(pPrincipal.getPrimaryKey());
  }
}
