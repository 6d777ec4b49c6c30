// Stand-in for the host application server: its helpers for versioned repositories.
package atg.adapter.version;

import atg.repository.Repository;

/**
 * Unwraps repositories; the stand-in has no secured wrapper.
 */
public class VersionUtils {

  /** @return the repository itself */
  public static Repository unwrapSecuredRepository(Repository pRepository) { return pRepository; }
}
