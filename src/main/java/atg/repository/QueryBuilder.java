/*
 * Factory interface for queries over one view. A caller gets property and constant expressions
 * from it and combines them into comparison, null, inclusion and id queries. Those queries are
 * then joined with and, or and not, and every factory call can throw RepositoryException. The one
 * default method, addContextMembershipFilters, builds on the same factories and on
 * getRepositoryView. Implementations therefore supply only the factories and the view, and the
 * context filter comes with them.
 */
package atg.repository;

/**
 * Builds queries over the items of one repository view.
 */
public interface QueryBuilder
{
  //-------------------------------------
  // comparison operators

  public static final int EQUALS = 4;
  /**
   * Together with EQUALS above, these codes are what callers pass as pOperator to
   * createComparisonQuery; RepositoryUtils passes EQUALS when it searches single-valued
   * references. Other query kinds have their own factory methods and no code.
   */
  public static final int NOT_EQUALS = 5;
  public static final int LESS_THAN = 6;
  public static final int GREATER_THAN = 7;
  public static final int LESS_THAN_OR_EQUALS = 8;
  public static final int GREATER_THAN_OR_EQUALS = 9;

  //-------------------------------------
  /** Returns the view the queries are built for. */
  public RepositoryView getRepositoryView();

  /** An expression standing for the named property of the items. */
  public QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException;

  /** An expression standing for the named property of the item (or items) pParent stands for. */
  public QueryExpression createPropertyQueryExpression(QueryExpression pParent, String pPropertyName) throws RepositoryException;

  /** An expression standing for a constant value. */
  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException;

  /** A query matching every item. */
  public Query createUnconstrainedQuery() throws RepositoryException;

  /** A query matching the items with the given ids. */
  public Query createIdMatchingQuery(String[] pIds) throws RepositoryException;

  /** A query comparing two expressions with one of the operators above. */
  public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator) throws RepositoryException;

  /** A query matching items whose expression is null. */
  public Query createIsNullQuery(QueryExpression pExpression) throws RepositoryException;

  /** A query matching when all the given queries match. */
  public Query createAndQuery(Query[] pQueries) throws RepositoryException;

  /** A query matching when any of the given queries matches. */
  public Query createOrQuery(Query[] pQueries) throws RepositoryException;

  /** A query matching when the given query does not. */
  public Query createNotQuery(Query pQuery) throws RepositoryException;

  /** A query matching when the collection pCollection includes the value pValue. */
  public Query createIncludesQuery(QueryExpression pCollection, QueryExpression pValue) throws RepositoryException;

  /** A query matching when the collection pCollection includes any of the values in pValues. */
  public Query createIncludesAnyQuery(QueryExpression pCollection, QueryExpression pValues) throws RepositoryException;

  /** A query matching when the collection of items pCollection includes an item matching pQuery. */
  public Query createIncludesItemQuery(QueryExpression pCollection, Query pQuery) throws RepositoryException;

  /**
   * Narrows pQuery to the items that belong to one of the contexts of pRules, through the
   * context membership property of the view's items; unchanged when there is nothing to filter.
   */
  public default Query addContextMembershipFilters(Query pQuery, ContextFilteringRules pRules)
    throws RepositoryException
  {
    // The view must not be null here, because its descriptor is read before any other check. A
    // null descriptor only makes the method return pQuery unchanged.
    RepositoryItemDescriptor descriptor = getRepositoryView().getItemDescriptor();
    // Null rules and null ids both mean no filtering. An empty id array is not null, so it still
    // produces a filter.
    String[] ids = (pRules == null) ? null : pRules.getContextIds();
    if (ids == null || descriptor == null || !descriptor.isContextMembershipEnabled()
        || descriptor.getContextMembershipProperty() == null)
      return pQuery;
    // The membership property is looked up by its name, so it is queried like any ordinary
    // property of the view's items.
    QueryExpression membership =
      createPropertyQueryExpression(descriptor.getContextMembershipProperty().getName());
    // The ids become one constant list. For ids {"a","b"} the filter matches items whose
    // membership collection includes "a" or "b".
    Query filter = createIncludesAnyQuery(membership, createConstantQueryExpression(java.util.Arrays.asList(ids)));
    // The original query stays as the first operand, so the result matches only items that satisfy
    // both pQuery and the filter.
    return createAndQuery(new Query[] { pQuery, filter });
  }
}
