package atg.web.expreditor;

import atg.ui.expreditor.Expression;

/**
 *
 *  Expression which can indicate JSP pages for
 *  edting and form handling.
 *
 *
 */

public interface JspExpression extends Expression {

/**
 * Every method takes the JspExpressionContext explicitly, so the same expression may report a
 * different editor JSP, context root or form handler in each context. An editor JSP is meant to be
 * used together with its context root.
 */
public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/JspExpression.java#2 $$Change: 768647 $";

  /**
   * Obtain the JSP page which should be used if a JSP-based editor
   * is to be used to edit this Expression.
   *
   * @param pExpressionContext context in which the Expression
   * exists
   *
   * @return String indicating JSP to be invoked
   */
  public String getJspEditor(JspExpressionContext pExpressionContext);

  /**
   * Obtain the context root which should be used if a JSP-based editor
   * is to be used to edit this Expression.
   *
   * @param pExpressionContext context in which the Expression
   * exists
   *
   * @return String indicating context root for JSP to be invoked
   */
  public String getJspEditorContextRoot(JspExpressionContext pExpressionContext);

  /**
   * Obtain the form handler which should be used if a JSP-based editor
   * is to be used to edit this Expression.
   *
   * @param pExpressionContext context in which the Expression
   * exists
   *
   * @return String indicating form handler to be invoked
   */
  public String getExpressionEditorFormHandler(JspExpressionContext pExpressionContext);
}
