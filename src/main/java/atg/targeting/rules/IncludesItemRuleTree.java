/*
 * Tests a collection-valued side for an element that an inner rule accepts. In a query the inner
 * rule is built against the element item type, using a component builder obtained from the
 * pattern-match query builder.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.rql.PatternMatchQueryBuilder;

import java.util.Iterator;

/**
 * Accepts a target whose first value, a collection of items, holds an item that the second
 * node, a rule over those items, accepts.
 */
public class IncludesItemRuleTree extends RuleTree
{
  public String getOperationName() {
    return "includesItem";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(2);
    // Each element becomes the target of the second node, so that node's values are read from the
    // element, not from the outer target.
    Iterator it = RuleValues.toCollection(getNode(0).evaluate(pTarget, pNameResolver)).iterator();
    while (it.hasNext()) {
      if (getNode(1).testTarget(it.next(), pNameResolver))
        return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(2);
    QueryExpression collection =
      getNode(0).createQueryExpression(pNameResolver, pItemDescriptor, pQueryBuilder, null);
    QueryBuilder itemBuilder = null;
    // Only a PatternMatchQueryBuilder can give a builder for the elements; any other builder, or a
    // null result, ends in the error below.
    if (pQueryBuilder instanceof PatternMatchQueryBuilder)
      itemBuilder = ((PatternMatchQueryBuilder)pQueryBuilder).getComponentQueryBuilder(collection);
    if (itemBuilder == null)
      throw new RuleException("The query builder gives no builder for the items of " + getNode(0));
    // The inner rule's query is made with the element builder and its item descriptor, so its
    // property names resolve on the element type.
    RepositoryItemDescriptor itemDescriptor = itemBuilder.getRepositoryView().getItemDescriptor();
    return pQueryBuilder.createIncludesItemQuery(
      collection, getNode(1).createQuery(pNameResolver, itemDescriptor, itemBuilder));
  }
}
