/*
 * Negates its single child in both paths: it flips the child's test of one target, and it wraps
 * the child's query in a not query.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/** Accepts a target that its one child rule rejects. */
public class NotRuleTree extends RuleTree
{
  public String getOperationName() {
    return "not";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    // The child count is checked before getNode(0), so a tree without its one child fails here
    // rather than inside the child lookup.
    checkNodes(1);
    return getNode(0).testTarget(pTarget, pNameResolver) ? Boolean.FALSE : Boolean.TRUE;
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(1);
    return pQueryBuilder.createNotQuery(getNode(0).createQuery(pNameResolver, pItemDescriptor,
                                                               pQueryBuilder));
  }
}
