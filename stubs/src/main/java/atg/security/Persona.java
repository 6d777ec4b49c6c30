// Stand-in for the host application server: an identity its access control grants rights to.
package atg.security;

/**
 * A named identity; equal by name.
 */
public class Persona {

  String mName;

  /** Constructs the persona. */
  public Persona(String pName) { mName = pName; }

  /** @return the persona's name */
  public String getName() { return mName; }

  /** @return true for a persona of the same name */
  public boolean equals(Object pOther) {
    return pOther instanceof Persona && java.util.Objects.equals(mName, ((Persona) pOther).mName);
  }

  /** @return the hash of the name */
  public int hashCode() { return java.util.Objects.hashCode(mName); }
}
