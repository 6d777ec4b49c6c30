// Stand-in for the host application server: the item type of its SQL repository.
package atg.adapter.gsa;

import atg.repository.Repository;
import atg.repository.RepositoryItemDescriptor;

/**
 * An item type whose cache invalidations are counted.
 */
public class GSAItemDescriptor extends RepositoryItemDescriptor {

  int mInvalidationCount;

  /** Constructs the type; the super type may be null. */
  public GSAItemDescriptor(String pName, Repository pRepository, RepositoryItemDescriptor pSuperType) {
    super(pName, pRepository, pSuperType);
  }

  /** Invalidates the type's caches; here only counted. */
  public void invalidateCaches() { mInvalidationCount++; }

  /** @return how often invalidateCaches was called */
  public int getInvalidationCount() { return mInvalidationCount; }
}
