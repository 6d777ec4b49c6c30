// Stand-in for the host application server: a queryable view over the items of one type.
package atg.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs queries over a collection of items.
 */
public class RepositoryView {

  Collection<? extends RepositoryItem> mItems;
  QueryBuilder mQueryBuilder = new QueryBuilder();

  /** Constructs a view over the items (read when a query runs). */
  public RepositoryView(Collection<? extends RepositoryItem> pItems) {
    mItems = pItems;
  }

  /** @return the builder of queries for this view */
  public QueryBuilder getQueryBuilder() { return mQueryBuilder; }

  /** @return the items matching the query, or null when none does */
  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException {
    List<RepositoryItem> found = new ArrayList<RepositoryItem>();
    for (RepositoryItem item : mItems) {
      if (pQuery.matches(item)) {
        found.add(item);
      }
    }
    return found.isEmpty() ? null : found.toArray(new RepositoryItem[found.size()]);
  }
}
