/*
 * Logical AND over the child rules, both when testing one target in memory and when turning the
 * rule into a repository query.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/** Accepts a target that every child rule accepts; with no children it accepts everything. */
public class AndRuleTree extends RuleTree
{
  public String getOperationName() {
    return "and";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    // Stops at the first child that rejects the target, so later children are not evaluated.
    for (int i = 0; i < getNumNodes(); i++) {
      if (!getNode(i).testTarget(pTarget, pNameResolver))
        return Boolean.FALSE;
    }
    return Boolean.TRUE;
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    // No children means no constraint, matching the in-memory TRUE that an empty loop gives.
    if (getNumNodes() == 0)
      return pQueryBuilder.createUnconstrainedQuery();
    // A single child's query is used as it is rather than wrapped in a one-element AND.
    if (getNumNodes() == 1)
      return getNode(0).createQuery(pNameResolver, pItemDescriptor, pQueryBuilder);
    Query[] queries = new Query[getNumNodes()];
    for (int i = 0; i < queries.length; i++)
      queries[i] = getNode(i).createQuery(pNameResolver, pItemDescriptor, pQueryBuilder);
    return pQueryBuilder.createAndQuery(queries);
  }
}
