/*
 * Base for operators on values; each operand's query expression is built using the other operand's
 * value type, so a constant facing a property can take that property's type.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/** A rule tree over two or more values: a comparison, a pattern match, a membership test. */
abstract class ValueRuleTree extends RuleTree
{
  /** The query expression of child pIndex, converted to the type of the other operand. */
  QueryExpression operand(int pIndex, int pOther, NameResolver pNameResolver,
                          RepositoryItemDescriptor pItemDescriptor, QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    // May be null, as when a target node finds no property descriptor.
    Class type = getNode(pOther).getValueType(pItemDescriptor);
    return getNode(pIndex).createQueryExpression(pNameResolver, pItemDescriptor, pQueryBuilder, type);
  }
}
