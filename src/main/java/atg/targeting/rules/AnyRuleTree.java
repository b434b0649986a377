/*
 * Logical OR over the child rules, in memory and as a repository query, with the empty case
 * treated as accept-all in both.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/**
 * Accepts a target that any child rule accepts. With no children it stands for "any target" and
 * accepts everything.
 */
public class AnyRuleTree extends RuleTree
{
  public String getOperationName() {
    return "any";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    // Without this the loop below would end with FALSE, so an empty tree would accept nothing
    // instead of everything.
    if (getNumNodes() == 0)
      return Boolean.TRUE;
    // Returns at the first accepting child; later children are not evaluated.
    for (int i = 0; i < getNumNodes(); i++) {
      if (getNode(i).testTarget(pTarget, pNameResolver))
        return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    // Matches the in-memory TRUE for no children with a query that places no constraint.
    if (getNumNodes() == 0)
      return pQueryBuilder.createUnconstrainedQuery();
    // One child needs no OR wrapper.
    if (getNumNodes() == 1)
      return getNode(0).createQuery(pNameResolver, pItemDescriptor, pQueryBuilder);
    Query[] queries = new Query[getNumNodes()];
    for (int i = 0; i < queries.length; i++)
      queries[i] = getNode(i).createQuery(pNameResolver, pItemDescriptor, pQueryBuilder);
    return pQueryBuilder.createOrQuery(queries);
  }
}
