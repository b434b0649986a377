/*
 * Resolves a named object through the name resolver and reads a property path of it, or returns
 * the object itself when there is no path. The value never depends on the target, so a query uses
 * it as a constant computed once. toString writes the name and path back in the form parse reads.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

/**
 * A property of a named object (the profile, the request, a component), written
 * &lt;valueof bean="Name.path"&gt;; the name resolves through the rule's name resolver.
 */
public class PropertyRuleNode extends PropertyBasedRuleNode
{
  String mObjectName;

  public PropertyRuleNode(String pObjectName, String pPropertyName) {
    super(pPropertyName);
    mObjectName = pObjectName;
  }

  /** Splits "Name.path" (or "/a/b/Name.path") into its object name and property path. */
  static PropertyRuleNode parse(String pBean) {
    // Only dots after the last slash split name from path, so "/a.b/Profile.age" gives object
    // "/a.b/Profile" and property "age", and a bean with no dot names the whole object.
    int slash = pBean.lastIndexOf('/');
    int dot = pBean.indexOf('.', slash + 1);
    if (dot < 0)
      return new PropertyRuleNode(pBean, null);
    return new PropertyRuleNode(pBean.substring(0, dot), pBean.substring(dot + 1));
  }

  public String getObjectName() {
    return mObjectName;
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    if (pNameResolver == null)
      throw new RuleException("No name resolver for " + mObjectName);
    Object bean = pNameResolver.resolveName(mObjectName);
    if (bean == null)
      throw new RuleException("Cannot resolve " + mObjectName);
    return (getPropertyName() == null) ? bean : getPropertyValue(bean);
  }

  QueryExpression createQueryExpression(NameResolver pNameResolver,
                                        RepositoryItemDescriptor pItemDescriptor,
                                        QueryBuilder pQueryBuilder, Class pType)
    throws RuleException, RepositoryException
  {
    // The resolved value is converted to pType, the type of the value it is compared with.
    return pQueryBuilder.createConstantQueryExpression(
      RuleValues.convert(evaluate(null, pNameResolver), pType));
  }

  public String toString(String pIndent) {
    String bean = (getPropertyName() == null) ? mObjectName : mObjectName + "." + getPropertyName();
    return pIndent + "<valueof bean=\"" + RuleSet.escape(bean) + "\">\n";
  }
}
