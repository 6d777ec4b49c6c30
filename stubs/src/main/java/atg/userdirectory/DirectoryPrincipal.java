// Stand-in for the host application server: an entry of its user directory.
package atg.userdirectory;

/**
 * A principal known to a user directory.
 */
public interface DirectoryPrincipal {
  /** @return the principal's key in the directory */
  String getPrimaryKey();
}
