// Stand-in for the host application server: a repository query.
package atg.repository;

import java.util.function.Predicate;

/**
 * A condition on repository items.
 */
public class Query {

  Predicate<RepositoryItem> mPredicate;

  Query(Predicate<RepositoryItem> pPredicate) {
    mPredicate = pPredicate;
  }

  /** @return true when the item meets the condition */
  public boolean matches(RepositoryItem pItem) { return mPredicate.test(pItem); }
}
