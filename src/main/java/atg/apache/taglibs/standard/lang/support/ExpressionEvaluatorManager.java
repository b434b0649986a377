/*
 * Evaluates the expressions of tag attributes with the page's own evaluator and variable resolver,
 * and converts values to the types of tag properties by explicit checks.
 */
package atg.apache.taglibs.standard.lang.support;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Evaluates the EL expressions of tag attributes with the JSP container's
 * expression evaluator, and coerces values to the types tags expect.
 */
public class ExpressionEvaluatorManager {

  /**
   * Evaluates an attribute's expression in a page.
   *
   * @param pAttributeName the attribute, named in error messages
   * @param pExpression the expression, such as <code>${item.id}</code>
   * @param pExpectedType the type of the result
   * @param pTag the tag whose attribute it is
   * @param pPageContext the page
   */
  public static Object evaluate(String pAttributeName, String pExpression, Class pExpectedType,
                                Tag pTag, PageContext pPageContext)
    throws JspException
  {
    // A null expression yields null without calling the evaluator.
    if (pExpression == null)
      return null;
    try {
      return pPageContext.getExpressionEvaluator().evaluate(pExpression, pExpectedType,
        pPageContext.getVariableResolver(), null);
    }
    catch (ELException e) {
      // The evaluator's error is rethrown as a JspException that names the attribute and keeps the
      // original as its cause.
      throw new JspException("Cannot evaluate attribute " + pAttributeName + ": " + e.getMessage(), e);
    }
  }

  /**
   * Coerces a value to a type the way the expression language does: null or
   * an instance of the type stays; Strings become Booleans, numbers and
   * characters; numbers become other numbers.
   */
  public static Object coerce(Object pValue, Class pType) throws JspException {
    // Primitive classes never match isInstance, so an Integer asked for as int goes through the
    // Number branch and is boxed again.
    if (pValue == null || pType.isInstance(pValue))
      return pValue;
    String s = pValue.toString().trim();
    try {
      // Boolean is tried before String, so any text other than true, in any case, becomes false.
      if (pType == Boolean.class || pType == boolean.class)
        return Boolean.valueOf(s);
      if (pType == String.class)
        return pValue.toString();
      // Numbers are narrowed by the Number methods, so 3.9 becomes 3. Other values are parsed from
      // their trimmed text, so " 42 " becomes 42 and "abc" fails.
      if (pType == Integer.class || pType == int.class)
        return (pValue instanceof Number) ? Integer.valueOf(((Number) pValue).intValue()) : Integer.valueOf(s);
      if (pType == Long.class || pType == long.class)
        return (pValue instanceof Number) ? Long.valueOf(((Number) pValue).longValue()) : Long.valueOf(s);
      if (pType == Double.class || pType == double.class)
        return (pValue instanceof Number) ? Double.valueOf(((Number) pValue).doubleValue()) : Double.valueOf(s);
      if (pType == Float.class || pType == float.class)
        return (pValue instanceof Number) ? Float.valueOf(((Number) pValue).floatValue()) : Float.valueOf(s);
      // Only the first character is kept, so "yes" becomes 'y'; empty text falls through to the
      // error below.
      if ((pType == Character.class || pType == char.class) && s.length() > 0)
        return Character.valueOf(s.charAt(0));
    }
    catch (NumberFormatException e) {
      throw new JspException("Cannot convert " + pValue + " to " + pType.getName(), e);
    }
    // Reached for unsupported types and for an empty string asked for as a character.
    throw new JspException("Cannot convert " + pValue.getClass().getName() + " to " + pType.getName());
  }
}
