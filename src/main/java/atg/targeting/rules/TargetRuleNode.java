/*
 * Reads a property of the target, for direct evaluation and for repository queries. Its type comes
 * from the item descriptor, using the element type for multi-valued properties. Its query
 * expression walks a dotted property path one name at a time.
 */
package atg.targeting.rules;

import atg.beans.DynamicPropertyDescriptor;
import atg.naming.NameResolver;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.StringTokenizer;

/** A property of the target, written &lt;valueof target="path"&gt;. */
public class TargetRuleNode extends PropertyBasedRuleNode
{
  public TargetRuleNode(String pPropertyName) {
    super(pPropertyName);
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    return getPropertyValue(pTarget);
  }

  boolean dependsOnTarget() {
    // Always true, so any rule tree holding this node reports that it depends on the target.
    return true;
  }

  Class getValueType(RepositoryItemDescriptor pItemDescriptor) {
    DynamicPropertyDescriptor pd = getPropertyDescriptor(pItemDescriptor);
    if (pd == null)
      return null;
    // The element type is the one the other operand of a comparison is typed by.
    return pd.isMultiValued() ? pd.getComponentPropertyType() : pd.getPropertyType();
  }

  QueryExpression createQueryExpression(NameResolver pNameResolver,
                                        RepositoryItemDescriptor pItemDescriptor,
                                        QueryBuilder pQueryBuilder, Class pType)
    throws RuleException, RepositoryException
  {
    QueryExpression expression = null;
    StringTokenizer st = new StringTokenizer(getPropertyName(), ".");
    while (st.hasMoreTokens()) {
      // Example: "address.city" builds an expression for address, then one for city within it.
      String name = st.nextToken();
      expression = (expression == null) ? pQueryBuilder.createPropertyQueryExpression(name)
        : pQueryBuilder.createPropertyQueryExpression(expression, name);
    }
    // A name that is empty or only dots yields no tokens and fails here.
    if (expression == null)
      throw new RuleException("A target value needs a property name");
    return expression;
  }

  public String toString(String pIndent) {
    return pIndent + "<valueof target=\"" + RuleSet.escape(getPropertyName()) + "\">\n";
  }
}
