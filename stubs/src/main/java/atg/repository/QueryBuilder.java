// Stand-in for the host application server: the builder of repository queries.
package atg.repository;

import java.util.Collection;
import java.util.Objects;

/**
 * Builds property, constant, comparison, includes-item, and, and unconstrained queries.
 */
public class QueryBuilder {

  /** @return an expression for the named property */
  public QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException {
    return new QueryExpression(pPropertyName, null);
  }

  /** @return an expression for the constant */
  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException {
    return new QueryExpression(null, pValue);
  }

  /** @return a query comparing both sides; only operator 4 (equals) is known, items compare by id */
  public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator)
    throws RepositoryException {
    if (pOperator != 4) { // 4 = equals
      throw new RepositoryException("Unsupported comparison operator " + pOperator);
    }
    return new Query(item -> Objects.equals(idOrValue(pLeft.getValue(item)), idOrValue(pRight.getValue(item))));
  }

  static Object idOrValue(Object pValue) {
    return pValue instanceof RepositoryItem ? ((RepositoryItem) pValue).getRepositoryId() : pValue;
  }

  /** @return a query true when the collection property holds an item matching the item query */
  public Query createIncludesItemQuery(QueryExpression pCollectionProperty, Query pItemQuery)
    throws RepositoryException {
    return new Query(item -> {
      Object value = pCollectionProperty.getValue(item);
      if (value instanceof Collection) {
        for (Object element : (Collection) value) {
          if (element instanceof RepositoryItem && pItemQuery.matches((RepositoryItem) element)) {
            return true;
          }
        }
      }
      return false;
    });
  }

  /** @return a query true when all the queries are */
  public Query createAndQuery(Query[] pQueries) throws RepositoryException {
    return new Query(item -> {
      for (Query query : pQueries) {
        if (!query.matches(item)) {
          return false;
        }
      }
      return true;
    });
  }

  /** @return a query every item matches */
  public Query createUnconstrainedQuery() throws RepositoryException {
    return new Query(item -> true);
  }
}
