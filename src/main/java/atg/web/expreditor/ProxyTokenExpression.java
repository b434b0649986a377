package atg.web.expreditor;

import atg.ui.expreditor.AttributeFinder;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.TokenExpression;

/**
 * A TokenExpression whose value is drawn from an attribute found in the expression tree.
 *  The attribute clientAttributeName must specify the name of that attribute.
 */
public class ProxyTokenExpression  
  extends TokenExpression
  implements JspExpression
{
  //------------------------------------------------------------------------------------------------------------
  // class variables

  static public String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ProxyTokenExpression.java#2 $$Change: 768647 $";

  
  //------------------------------------------------------------------------------------------------------------
  // methods
  

  /**
   * Returns the value of the expression.
   * If this ProxyTokenExpression has a clientAttributeName attribute,
   * the attribute of that name is looked up starting from the root of the expression tree.
   * Otherwise the token's own value is returned.
   */
  @Override
  public Object getValue()
  {
    // Only the presence of the attribute matters. Once it is set, the token's own value is never
    // returned, even if the lookup finds nothing. The name is taken through toString().
    Object clientAttributeName = getConstruct().getAttribute("clientAttributeName");
    if (clientAttributeName != null) {
      // Climbs to the topmost expression so that the search covers the whole tree, not just this
      // token's subtree.
      Expression rootExpression = this;
      Expression parentExpression;
      while ((parentExpression = rootExpression.getParent()) != null) rootExpression = parentExpression;
      return (AttributeFinder.findAttribute(rootExpression,
                                            clientAttributeName.toString()));
    }
    return super.getValue();
  }
  

  /**
   * Returns the context's default JSP used to edit token expressions.
   */
  public String getJspEditor(JspExpressionContext pContext)
  {
    // Construct attributes are not checked here, because the context's getJspEditor checks the
    // construct before calling this.
    return (pContext.getDefaultTokenExpressionJspEditor());
  }


  /**
   * Returns the context's default JSP context root used to edit token expressions.
   */
  public String getJspEditorContextRoot(JspExpressionContext pContext)
  {
    return (pContext.getDefaultTokenExpressionJspEditorContextRoot());
  }


  /**
   * Returns default form handling JSP page.
   */
  public String getExpressionEditorFormHandler(JspExpressionContext pContext)
  {
    return (pContext.getDefaultExpressionEditorFormHandler());
  }

}
