/*
 * Rule leaf that yields a fixed value whatever the target, converts it for queries, and writes
 * itself back in the rule text format.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/** A constant, written &lt;valueof constant="text"&gt;. */
public class ConstantRuleNode extends RuleNode
{
  ConstantValue mValue;

  /** pValue is a ConstantValue, or any value that becomes one. */
  public ConstantRuleNode(Object pValue) {
    // A value that is already a ConstantValue is kept as it is, so it is not wrapped twice.
    mValue = (pValue instanceof ConstantValue) ? (ConstantValue)pValue : new ConstantValue(pValue);
  }

  public ConstantValue getValue() {
    return mValue;
  }

  public void setValue(ConstantValue pValue) {
    mValue = pValue;
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) {
    // The target is never read, which is why other rules can evaluate constants with a null
    // target.
    return (mValue == null) ? null : mValue.getValue();
  }

  QueryExpression createQueryExpression(NameResolver pNameResolver,
                                        RepositoryItemDescriptor pItemDescriptor,
                                        QueryBuilder pQueryBuilder, Class pType)
    throws RuleException, RepositoryException
  {
    // The constant is converted to pType before it becomes a query constant.
    return pQueryBuilder.createConstantQueryExpression(
      RuleValues.convert(evaluate(null, pNameResolver), pType));
  }

  public String toString(String pIndent) {
    // A missing value object and a null value are both written as the bare word null, without
    // quotes.
    if (mValue == null || mValue.isNull())
      return pIndent + "<valueof constant=null>\n";
    return pIndent + "<valueof constant=\"" + RuleSet.escape(mValue.toString()) + "\">\n";
  }
}
