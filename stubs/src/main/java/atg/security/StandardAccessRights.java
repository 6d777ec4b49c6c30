// Stand-in for the host application server: the names of its standard access rights.
package atg.security;

/**
 * Standard access right names.
 */
public class StandardAccessRights {
  /** The right to execute. */
  public static final String EXECUTE = "execute";
}
