/*
 * Tests whether a multi-valued first side contains the second side's value, using RuleValues.equal
 * per element in memory and an includes query in a repository.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Iterator;

/** Accepts a target whose first, multi-valued value includes the second value. */
public class IncludesRuleTree extends ValueRuleTree
{
  public String getOperationName() {
    return "includes";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(2);
    // The sought value is evaluated once, before walking the collection.
    Object value = getNode(1).evaluate(pTarget, pNameResolver);
    Iterator it = RuleValues.toCollection(getNode(0).evaluate(pTarget, pNameResolver)).iterator();
    while (it.hasNext()) {
      // Returns TRUE at the first equal element: [a, b, c] including b stops after two
      // comparisons.
      if (RuleValues.equal(it.next(), value))
        return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(2);
    // operand builds the sought value with the collection's index as the opposite side.
    return pQueryBuilder.createIncludesQuery(
      getNode(0).createQueryExpression(pNameResolver, pItemDescriptor, pQueryBuilder, null),
      operand(1, 0, pNameResolver, pItemDescriptor, pQueryBuilder));
  }
}
