// Stand-in for the host application server: its helpers for repository types.
package atg.repository;

/**
 * Checks on item types.
 */
public class RepositoryUtils {

  /** @return true when the type is the other type or has it among its super types */
  public static boolean isTypeOfItemDesc(RepositoryItemDescriptor pDesc, RepositoryItemDescriptor pType) {
    for (RepositoryItemDescriptor desc = pDesc; desc != null; desc = desc.getSuperType()) {
      if (desc == pType) {
        return true;
      }
    }
    return false;
  }
}
