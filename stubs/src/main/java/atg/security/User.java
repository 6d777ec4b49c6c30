// Stand-in for the host application server: a security user holding personae.
package atg.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The personae a user acts as.
 */
public class User {

  List<Persona> mPersonae = new ArrayList<Persona>();

  /** Constructs a user without personae. */
  public User() {
  }

  /** Adds a persona. */
  public void addPersona(Persona pPersona) { mPersonae.add(pPersona); }

  /** @return the user's personae */
  public Collection<Persona> getPersonae() { return mPersonae; }
}
