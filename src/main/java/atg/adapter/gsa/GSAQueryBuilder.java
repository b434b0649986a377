/*
 * Builds the query objects of one repository view from the operands and sub-queries a caller
 * passes through the PatternMatchQueryBuilder interface. Every factory method first narrows its
 * arguments through expr and query, so the constructors only ever see GSAQueryExpression and
 * GSAQuery objects, and a foreign or null operand ends in a RepositoryException. Property
 * expressions chain through a parent to form paths, and the results nest into comparison,
 * junction, negation, inclusion and pattern queries. The view is the builder's only state.
 */
package atg.adapter.gsa;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;
import atg.repository.rql.PatternMatchQueryBuilder;

/**
 * Builds the queries of a GSAView.
 */
class GSAQueryBuilder implements PatternMatchQueryBuilder
{
  GSAView mView;

  GSAQueryBuilder(GSAView pView) {
    mView = pView;
  }

  public RepositoryView getRepositoryView() {
    return mView;
  }

  /**
   * Uses instanceof, which is false for null, so a null operand or one from another repository's
   * builder gives a RepositoryException here rather than a ClassCastException further on.
   */
  static GSAQueryExpression expr(QueryExpression pExpression) throws RepositoryException {
    if (!(pExpression instanceof GSAQueryExpression))
      throw new RepositoryException("Not an expression of this repository: " + pExpression);
    return (GSAQueryExpression)pExpression;
  }

  static GSAQuery query(Query pQuery) throws RepositoryException {
    if (!(pQuery instanceof GSAQuery))
      throw new RepositoryException("Not a query of this repository: " + pQuery);
    return (GSAQuery)pQuery;
  }

  /**
   * A null array yields an empty one, so createAndQuery(null) builds a junction of no queries;
   * each element goes through query, so one foreign element fails the whole call.
   */
  static GSAQuery[] queries(Query[] pQueries) throws RepositoryException {
    GSAQuery[] result = new GSAQuery[pQueries == null ? 0 : pQueries.length];
    for (int i = 0; i < result.length; i++)
      result[i] = query(pQueries[i]);
    return result;
  }

  public QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException {
    if (pPropertyName == null)
      throw new RepositoryException("No property name given");
    return GSAQueryExpression.property(null, pPropertyName);
  }

  public QueryExpression createPropertyQueryExpression(QueryExpression pParent, String pPropertyName) throws RepositoryException {
    if (pPropertyName == null)
      throw new RepositoryException("No property name given");
    GSAQueryExpression parent = expr(pParent);
    // A path may only extend a property expression, since a constant has no properties; the parent
    // is narrowed first, so a foreign parent fails before this check.
    if (parent.isConstant())
      throw new RepositoryException("A constant has no property " + pPropertyName);
    return GSAQueryExpression.property(parent, pPropertyName);
  }

  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException {
    return GSAQueryExpression.constant(pValue);
  }

  public Query createUnconstrainedQuery() throws RepositoryException {
    return new GSAQuery.Unconstrained();
  }

  public Query createIdMatchingQuery(String[] pIds) throws RepositoryException {
    return new GSAQuery.IdMatching(pIds);
  }

  public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator) throws RepositoryException {
    // The result is dropped: the call is made for whatever it throws on the operator, and it runs
    // before the operands are narrowed.
    GSAQuery.Comparison.operator(pOperator);
    return new GSAQuery.Comparison(expr(pLeft), expr(pRight), pOperator);
  }

  public Query createIsNullQuery(QueryExpression pExpression) throws RepositoryException {
    return new GSAQuery.IsNull(expr(pExpression));
  }

  public Query createAndQuery(Query[] pQueries) throws RepositoryException {
    // The flag is the only difference between AND and OR: true here, false in createOrQuery.
    return new GSAQuery.Junction(queries(pQueries), true);
  }

  public Query createOrQuery(Query[] pQueries) throws RepositoryException {
    return new GSAQuery.Junction(queries(pQueries), false);
  }

  public Query createNotQuery(Query pQuery) throws RepositoryException {
    return new GSAQuery.Not(query(pQuery));
  }

  public Query createIncludesQuery(QueryExpression pCollection, QueryExpression pValue) throws RepositoryException {
    // The last flag is the only difference from createIncludesAnyQuery, which passes true.
    return new GSAQuery.Includes(expr(pCollection), expr(pValue), false);
  }

  public Query createIncludesAnyQuery(QueryExpression pCollection, QueryExpression pValues) throws RepositoryException {
    return new GSAQuery.Includes(expr(pCollection), expr(pValues), true);
  }

  public Query createIncludesItemQuery(QueryExpression pCollection, Query pQuery) throws RepositoryException {
    return new GSAQuery.IncludesItem(expr(pCollection), query(pQuery));
  }

  public Query createPatternMatchQuery(QueryExpression pString, QueryExpression pPattern, int pKind, boolean pIgnoreCase)
    throws RepositoryException
  {
    // The range test assumes the interface's kind constants run from STARTS_WITH to CONTAINS
    // without gaps.
    if (pKind < STARTS_WITH || pKind > CONTAINS)
      throw new RepositoryException("Unknown pattern match kind " + pKind);
    return new GSAQuery.PatternMatch(expr(pString), expr(pPattern), pKind, pIgnoreCase);
  }

  /** The queries are made for any item descriptor, so the same builder serves the items of a collection. */
  public QueryBuilder getComponentQueryBuilder(QueryExpression pCollection) throws RepositoryException {
    return this;
  }
}
