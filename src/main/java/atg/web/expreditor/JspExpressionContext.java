package atg.web.expreditor;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;

/**
 * 
 * JSP-based ExpressionContext functionality.
 * 
 * <P>An alternate ExpressionContext is provided for handling
 * the processing of Expressions where the Expression is
 * part of a JSP UI structure. In this case, the implementing
 * application does not have direct, platform-independent access
 * to the actual Java Expression element: only the rendered
 * Expression element is available. This Expression context provides
 * JSPs which the client must implement to obtain the needed
 * behavior to support Expression editors and composition.</P>
 * 
 * <P>Designing a JSP-based Expression editor requires two
 * distinct sets of JSPs: one for editing the Expression
 * Tree and one for editing each of the Expression elements.
 * Each Expression has its own editor JSP, as indicated by the
 * getJspEditor(Expression) method.
 * The getJspEditorContextRoot indicates the context root for
 * the JSP's location. If there is a particular form handler
 * needed for that Expression type, the form handler can be
 * indicated with the getExpressionEditorFormHandler() method.
 * The client JSPs are responsible for adding the Expression
 * with the correct form handler and rendering the correct
 * fields for that Expression.</P>
 * 
 */

public interface JspExpressionContext extends ExpressionContext {
  
  /**
   * Editor lookups come in pairs: each JSP getter has a matching context-root getter, and the two
   * together locate the page. The default getters cover the sequence, choice, token, button and
   * literal kinds, for when the context has to create a default editor. Form handlers are returned
   * as Nucleus paths, not URIs. ExpressionModel.reset() calls reset() unless that model has the
   * context reset disabled. The same context is handed to Construct.createExpression when a model
   * builds its root, and there it may be null.
   */
  public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/JspExpressionContext.java#2 $$Change: 768647 $";
  
  /**
   * Obtain the JSP to be used to edit the specified Expression object.
   *
   * @param pExpression the Expression to be edited
   * @return a URI string pointing to the JSP to be used
   *  for editing the specified Expression.
   */
  public String getJspEditor(Expression pExpression);
  
  /**
   * Obtain the context root to be used to edit the specified Expression object.
   *
   * @param pExpression the Expression to be edited
   * @return the context root of the JSP to be used
   *  for editing the specified Expression.
   */
  public String getJspEditorContextRoot(Expression pExpression);
  
  /**
   * Obtain the JSP page which should be used if this context has to
   * create a default Sequence Expression JSP-editor.
   * 
   * @return URI string pointing to the default JSP page
   * to be used to edit a sequence-type Expression.
   */
  public String getDefaultSequenceExpressionJspEditor();
  
  /**
   * Obtain the context root which should be used if this context has to
   * create a default Sequence Expression JSP-editor.
   * 
   * @return Context root for the default JSP page
   * to be used to edit a sequence-type Expression.
   */
  public String getDefaultSequenceExpressionJspEditorContextRoot();
  
  /**
   * Obtain the JSP page which should be used if this context has to
   * create a default Choice Expression JSP-editor.
   * 
   * @return URI string pointing to the default JSP page
   * to be used to edit a choice-type Expression.
   */
  public String getDefaultChoiceExpressionJspEditor();
  
  /**
   * Obtain the context root which should be used if this context has to
   * create a default Choice Expression JSP-editor.
   * 
   * @return Context root for the default JSP page
   * to be used to edit a choice-type Expression.
   */
  public String getDefaultChoiceExpressionJspEditorContextRoot();
  
  /**
   * Obtain the JSP page which should be used if this context has to
   * create a default Token Expression JSP-editor.
   * 
   * @return URI string pointing to the default JSP page
   * to be used to edit a token-type Expression.
   */
  public String getDefaultTokenExpressionJspEditor();
  
  /**
   * Obtain the context root which should be used if this context has to
   * create a default Token Expression JSP-editor.
   * 
   * @return Context root for the default JSP page
   * to be used to edit a token-type Expression.
   */
  public String getDefaultTokenExpressionJspEditorContextRoot();
  
  /**
   * Obtain the JSP page which should be used if this context has to
   * create a default Button Expression JSP-editor.
   * 
   * @return URI string pointing to the default JSP page
   * to be used to edit a button-type Expression.
   */
  public String getDefaultButtonExpressionJspEditor();
  
  /**
   * Obtain the context root which should be used if this context has to
   * create a default Button Expression JSP-editor.
   * 
   * @return Context root for the default JSP page
   * to be used to edit a button-type Expression.
   */
  public String getDefaultButtonExpressionJspEditorContextRoot();
  
  /**
   * Obtain the JSP page which should be used if this context has to
   * create a default Literal Expression JSP-editor.
   * 
   * @return URI string pointing to the default JSP page
   * to be used to edit a literal-type Expression.
   */
  public String getDefaultLiteralExpressionJspEditor();
  
  /**
   * Obtain the context root which should be used if this context has to
   * create a default Literal Expression JSP-editor.
   * 
   * @return Context root for the default JSP page
   * to be used to edit a literal-type Expression.
   */
  public String getDefaultLiteralExpressionJspEditorContextRoot();
  
  /**
   * Obtain the handler bean which is used to add and delete
   * Expressions and Constructs for the specified JSP Expression.
   *
   * @param pExpression the Expression to be edited
   * @return a Nucleus path pointing to the form handler used to
   * implement the specified Expression.
   */
  public String getExpressionEditorFormHandler(Expression pExpression);
  
  /**
   * Obtain the default handler bean which is used to add and delete
   * Expressions and Constructs to build a UI.
   *
   * @return a Nucleus path pointing to the default form handler used 
   * to implement a generic Expression.
   */
  public String getDefaultExpressionEditorFormHandler();
  
  /**
   * Obtain the name of the debug JSP to be used if this context
   * is being used as part of a debugging strategy.
   * @return the JSP to be used if this context is injected
   * as part of a debugging strategy for designing a page.
   */
  public String getDebugJspEditor();
  
  /**
   * Obtain the name of the debug JSP context root to be used if this context
   * is being used as part of a debugging strategy.
   * @return the context root of the JSP to be used if this context is injected
   * as part of a debugging strategy for designing a page.
   */
  public String getDebugJspEditorContextRoot();
  
  /**
   * Returns true if the context has determined that debugging is to be done
   * on the page.
   *
   * @return true if the current request indicates that a request for
   * debugging information for the current page is desired rather than 
   * editing information.
   */
  public boolean getUseDebugJspEditor();
  
  /**
   * Reset the context.
   */

  public void reset();
  
}
