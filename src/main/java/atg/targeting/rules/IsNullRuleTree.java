/*
 * Null test on a single child value, optionally negated, in memory and as an is-null query.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/** Accepts a target whose one value is null (or, negated, is not). */
public class IsNullRuleTree extends ValueRuleTree
{
  boolean mNegated;

  public IsNullRuleTree() {
  }

  public IsNullRuleTree(boolean pNegated) {
    mNegated = pNegated;
  }

  public boolean isNegated() {
    return mNegated;
  }

  public String getOperationName() {
    return mNegated ? "isNotNull" : "isNull";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(1);
    boolean isNull = getNode(0).evaluate(pTarget, pNameResolver) == null;
    // The inequality keeps the null test when not negated and inverts it when negated: a null
    // value is TRUE for isNull and FALSE for isNotNull.
    return Boolean.valueOf(isNull != mNegated);
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(1);
    Query query = pQueryBuilder.createIsNullQuery(
      getNode(0).createQueryExpression(pNameResolver, pItemDescriptor, pQueryBuilder, null));
    // The negated form wraps the is-null query in NOT rather than using a separate operator.
    return mNegated ? pQueryBuilder.createNotQuery(query) : query;
  }
}
