package atg.repository;

/**
 * A view over the items of one type, answering queries built by its QueryBuilder.
 */
public interface RepositoryView
{
  /** Returns the name of the view. */
  public String getViewName();

  /** Returns the descriptor of the items the view holds. */
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  /** Returns the builder for queries over this view. */
  public QueryBuilder getQueryBuilder();

  /** Returns the items matching the query, or null when none do. */
  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException;

  /** Returns the matching items from index pStartIndex on, or null when none do. */
  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex) throws RepositoryException;

  /** Returns the matching items from pStartIndex up to pEndIndex (exclusive; -1 for all), or null. */
  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex) throws RepositoryException;

  /** As above, sorted by the directives. */
  public RepositoryItem[] executeQuery(Query pQuery, int pStartIndex, int pEndIndex, SortDirectives pSortDirectives) throws RepositoryException;

  /** Returns the matching items sorted by the directives, or null. */
  public RepositoryItem[] executeQuery(Query pQuery, SortDirectives pSortDirectives) throws RepositoryException;

  /** Returns the matching items in the range and order the options give, or null. */
  public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pQueryOptions) throws RepositoryException;

  /** Returns how many items match the query. */
  public int executeCountQuery(Query pQuery) throws RepositoryException;
}
