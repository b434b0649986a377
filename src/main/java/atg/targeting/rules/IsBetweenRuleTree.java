/*
 * Range test with inclusive bounds, optionally negated, done with RuleValues.compare in memory and
 * as an AND of two comparisons in a query.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/** Accepts a target whose first value lies between the second and third (or, negated, outside). */
public class IsBetweenRuleTree extends ValueRuleTree
{
  boolean mNegated;

  public IsBetweenRuleTree() {
  }

  public IsBetweenRuleTree(boolean pNegated) {
    // The no-argument constructor leaves mNegated false.
    mNegated = pNegated;
  }

  public boolean isNegated() {
    return mNegated;
  }

  public String getOperationName() {
    return mNegated ? "isNotBetween" : "isBetween";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(3);
    Object value = getNode(0).evaluate(pTarget, pNameResolver);
    Object low = getNode(1).evaluate(pTarget, pNameResolver);
    Object high = getNode(2).evaluate(pTarget, pNameResolver);
    // Any null side gives FALSE for both isBetween and isNotBetween, so negation never turns a
    // missing value into a match.
    if (value == null || low == null || high == null)
      return Boolean.FALSE;
    boolean between = RuleValues.compare(value, low) >= 0 && RuleValues.compare(value, high) <= 0;
    // The inequality flips the result when negated: value 5 between 1 and 10 gives TRUE, or FALSE
    // for isNotBetween; value 12 gives FALSE, or TRUE.
    return Boolean.valueOf(between != mNegated);
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(3);
    // Both bounds are inclusive, value >= low AND value <= high, to agree with evaluate; each
    // operand is paired with the index of the side it is compared against.
    Query between = pQueryBuilder.createAndQuery(new Query[] {
      pQueryBuilder.createComparisonQuery(operand(0, 1, pNameResolver, pItemDescriptor, pQueryBuilder),
                                          operand(1, 0, pNameResolver, pItemDescriptor, pQueryBuilder),
                                          QueryBuilder.GREATER_THAN_OR_EQUALS),
      pQueryBuilder.createComparisonQuery(operand(0, 2, pNameResolver, pItemDescriptor, pQueryBuilder),
                                          operand(2, 0, pNameResolver, pItemDescriptor, pQueryBuilder),
                                          QueryBuilder.LESS_THAN_OR_EQUALS) });
    return mNegated ? pQueryBuilder.createNotQuery(between) : between;
  }
}
