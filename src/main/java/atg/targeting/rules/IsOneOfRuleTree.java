/*
 * Membership test between two sides, either of which may be the target property. In memory both
 * sides become collections and any equal pair matches. In a query the side that depends on the
 * target becomes the property expression, the other side is evaluated once into constants, and the
 * query shape depends on whether the property is multi-valued.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;
import java.util.Iterator;

/**
 * Accepts a target when a value of one side is among the values of the other, the sides being
 * in either order (a property among constants, or a constant among a multi-valued property).
 */
public class IsOneOfRuleTree extends ValueRuleTree
{
  public String getOperationName() {
    return "isOneOf";
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    checkNodes(2);
    Collection left = RuleValues.toCollection(getNode(0).evaluate(pTarget, pNameResolver));
    Collection right = RuleValues.toCollection(getNode(1).evaluate(pTarget, pNameResolver));
    // Every pair is tried: left [a] against right [b, a] matches on the second comparison, and an
    // empty side never matches.
    for (Iterator l = left.iterator(); l.hasNext();) {
      Object value = l.next();
      for (Iterator r = right.iterator(); r.hasNext();) {
        if (RuleValues.equal(value, r.next()))
          return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    checkNodes(2);
    // The first node is the property when it reads the target; otherwise the second is taken as
    // the property and the first supplies the values.
    int property = getNode(0).dependsOnTarget() ? 0 : 1;
    int values = 1 - property;
    QueryExpression target = getNode(property).createQueryExpression(pNameResolver, pItemDescriptor,
                                                                      pQueryBuilder, null);
    // The property's value type is used to convert each constant so it compares with the property.
    Class type = getNode(property).getValueType(pItemDescriptor);
    Collection constants = RuleValues.toCollection(getNode(values).evaluate(null, pNameResolver));
    // A multi-valued property is matched with one includes-any query over all converted constants.
    if (getNode(property) instanceof PropertyBasedRuleNode
        && ((PropertyBasedRuleNode)getNode(property)).isMultiValued(pItemDescriptor)) {
      return pQueryBuilder.createIncludesAnyQuery(target,
                                                  pQueryBuilder.createConstantQueryExpression(
                                                    RuleValues.convert(constants, type)));
    }
    // An empty value list matches nothing.
    if (constants.isEmpty())
      return pQueryBuilder.createNotQuery(pQueryBuilder.createUnconstrainedQuery());
    Query[] queries = new Query[constants.size()];
    int i = 0;
    for (Iterator it = constants.iterator(); it.hasNext();) {
      queries[i++] = pQueryBuilder.createComparisonQuery(
        target, pQueryBuilder.createConstantQueryExpression(RuleValues.convert(it.next(), type)),
        QueryBuilder.EQUALS);
    }
    // For values red and blue this gives property = red OR property = blue; a single value needs
    // no OR.
    return (queries.length == 1) ? queries[0] : pQueryBuilder.createOrQuery(queries);
  }
}
