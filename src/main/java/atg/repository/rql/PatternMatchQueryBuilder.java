/*
 * Extends the repository query builder with the two operations the query language parser needs
 * beyond it: string pattern queries and the builder for items held in a collection. RqlStatement
 * checks for this interface at run time and fails or falls back when a view's builder lacks it.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;

/**
 * A query builder that also matches strings by pattern, and gives the builder of the items a
 * collection of items holds (for INCLUDES ITEM).
 */
public interface PatternMatchQueryBuilder extends QueryBuilder
{
  /**
   * These three values go into the pKind argument; RqlStatement stores the one the parser chose in
   * its PATTERN node and passes it through unchanged.
   */
  public static final int STARTS_WITH = 0;
  public static final int ENDS_WITH = 1;
  public static final int CONTAINS = 2;

  /** A query matching when the string pString starts with, ends with or contains pPattern. */
  public Query createPatternMatchQuery(QueryExpression pString, QueryExpression pPattern, int pKind,
                                       boolean pIgnoreCase) throws RepositoryException;

  /** Returns the builder over the items the collection pCollection holds, or null. */
  public QueryBuilder getComponentQueryBuilder(QueryExpression pCollection) throws RepositoryException;
}
