/*
 * Abstract button token for the JSP expression editor. Subclasses supply only buttonClicked(),
 * while the three JSP lookups pass straight to the JspExpressionContext given, so every button
 * shares the context's default editor page, context root and form handler.
 */
package atg.web.expreditor;

import atg.ui.expreditor.TokenExpression;

/**
 * A token shown as a button in the JSP expression editor; the editor calls buttonClicked()
 * when the user presses it. The button's label is the token's description.
 */
public abstract class ButtonExpression
  extends TokenExpression
  implements JspExpression
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id$";

  /** Performs the action of the button. */
  public abstract void buttonClicked();

  /** Returns the context's default JSP used to show button expressions. */
  public String getJspEditor(JspExpressionContext pContext)
  {
    // The page comes from the context on each call, so a change to the context's default reaches
    // buttons already built.
    return pContext.getDefaultButtonExpressionJspEditor();
  }

  /** Returns the context's default JSP context root used to show button expressions. */
  public String getJspEditorContextRoot(JspExpressionContext pContext)
  {
    return pContext.getDefaultButtonExpressionJspEditorContextRoot();
  }

  /** Returns the default form handling JSP page. */
  public String getExpressionEditorFormHandler(JspExpressionContext pContext)
  {
    return pContext.getDefaultExpressionEditorFormHandler();
  }
}
