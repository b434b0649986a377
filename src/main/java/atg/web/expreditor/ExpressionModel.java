package atg.web.expreditor;

import atg.nucleus.GenericService;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.ExpressionValidator;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;

import java.util.Locale;

/**
 *
 *  Model used by the Expression Editor user interface to store
 *  schema and values for an underlying Expression. This is the
 *  DPS implementation of the Expression editor framework.
 *  
 *  Getting at the underlying expression is the responsibility
 *  of the client, either directly by obtaining the
 *  expression via getRootExpression, or by using a custom form
 *  handler.
 *
 *
 */
@SuppressWarnings("serial")
public class ExpressionModel extends GenericService {

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ExpressionModel.java#2 $$Change: 768647 $";

  /**
   * Default ExpressionFinder implementation.
   */ 
  public static final ExpressionFinder DEFAULT_EXPRESSION_FINDER = new ExpressionFinder();
  
  /**
   *  The Expression subtree this ExpressionModel represents.
   */
  private Expression mRootExpression = null;

  ///////////////////////////////////////////////////////////////////////
  // ConstructService

  protected ConstructService mConstructService = null;

  /**
   * Set the ConstructService property.
   * 
   * @beaninfo description: The ConstructService will be used
   *   to obtain the Expression sub-grammar for this
   *   Expression editor model.
   *
   * @param pConstructService the ConstructService to be used
   */
  public void setConstructService(ConstructService pConstructService){
    mConstructService = pConstructService;
  }

  /** 
   * Obtain the ConstructService property.
   * 
   * @return the ConstructService to be used
   * 
   * @see #setConstructService(ConstructService)
   */
  public ConstructService getConstructService(){
    return mConstructService;
  }

  ///////////////////////////////////////////////////////////////////////
  // DisableExpressionContextReset

  private boolean mDisableExpressionContextReset = false;

  /**
   * If true, suppress the reset of the JspExpressionContext when
   * this model is reset.
   * 
   * @beaninfo description: The default value is false. If true, the
   *   JspExpressionContext is not reset when this model is reset.
   *
   * @param pDisableExpressionContextReset boolean value
   */
  public void setDisableExpressionContextReset(boolean pDisableExpressionContextReset){
    mDisableExpressionContextReset = pDisableExpressionContextReset;
  }

  /**
   * Returns true if the reset of the JspExpressionContext when
   * this model is reset is disabled.
   *
   * @return true if the ExpressionContext reset is disabled
   * 
   * @see #setDisableExpressionContextReset(boolean)
   * 
   */
  public boolean isDisableExpressionContextReset() {
    return mDisableExpressionContextReset;
  }


  ///////////////////////////////////////////////////////////////////////////
  // RequestLocale

  protected RequestLocale mRequestLocale = null;

  /**
   * Return the RequestLocale configured for this ExpressionModel.
   *
   * @return the RequestLocale used by this ExpreesionModel.
   */
  public RequestLocale getRequestLocale(){
    return mRequestLocale;
  }

  /**
   * Set the RequestLocale configured for this ExpressionModel.
   *
   * @param pRequestLocale the RequestLocale used by this ExpressionModel.
   */
  public void setRequestLocale(RequestLocale pRequestLocale){
    mRequestLocale = pRequestLocale;
  }
  
  /////////////////////////////////////////////////////////////////////////
  // JspExpressionContext
  
  /**
   *  The JspExpressionContext to be used for this Expression.
   */
  protected JspExpressionContext mJspExpressionContext = null;

  /**
   * Obtain the JspExpressionContext to be applied to this
   * ExpressionModel.
   *
   * @return the JspExpressionContext for this
   *  ExpressionModel
   *
   * @see #setJspExpressionContext(JspExpressionContext)
   *
   * @beaninfo description:  The JspExpressionContext used to create Expressions.
   * attribute: propertyAttribute default
   */
   public JspExpressionContext getJspExpressionContext() {
     return mJspExpressionContext;
   }

   /**
    * Apply the specified JspExpressionContext to this
    * ExpressionModel.
    *
    * @param pContext the JspExpressionContext for this
    * ExpressionModel
    *
    * @see #getJspExpressionContext()
    *
    * @beaninfo description: The JspExpressionContext used to create Expressions.
    */
   public void setJspExpressionContext(JspExpressionContext pContext) {
     mJspExpressionContext = pContext;
   }


  ///////////////////////////////////////////////////////////////////////////
  // RootExpression
  
  /**
   * Apply the specified Expression as the root of the Expression
   * sub-tree represented by this ExpressionModel.
   *
   * @param pRootExpression the Expression to be applied to
   * as the root of this model's Expression sub-tree
   *
   * @see #getRootExpression()
   */
  public void setRootExpression(Expression pRootExpression) {
    // Passing null makes the next getRootExpression call build a fresh expression from the
    // grammar.
    mRootExpression = pRootExpression;
  }

  /**
   * Returns the Expression of this ExpressionModel. If
   * the ExpressionModel does not have a current Expression,
   * one is created from the root grammar Construct
   * obtained from the ConstructService.
   *
   * @return Expression for this model
   * 
   * @see #setRootExpression(Expression)
   */ 
  public Expression getRootExpression(){
    // With no explicit locale, a newly built root uses getGrammarLocale.
    return getRootExpression(null);
  }

  /**
   * Returns the Expression of this ExpressionModel. If
   * the ExpressionModel does not have a current Expression,
   * one is created from the root grammar Construct
   * obtained from the ConstructService.
   * 
   * @param pLocale the Locale for which to get the root Expression
   *
   * @return Expression for this model
   * 
   * @see #setRootExpression(Expression)
   * @see #getGrammarLocale()
   */ 
  public Expression getRootExpression(Locale pLocale) {
    // The root is built lazily and cached until reset or setRootExpression. Once cached, pLocale
    // is ignored, so a later call with another locale still gets the first expression.
    if (mRootExpression == null) {
      try {
        Locale locale = pLocale;
        if (null == locale) {
          locale = getGrammarLocale();
        }
        // A ConstructService must be set. Only ExpressionModelException is caught, so a missing
        // service or a null construct surfaces as an unchecked exception.
        Construct construct = getConstructService().getRootGrammarConstruct(locale);
        // The JspExpressionContext is passed as is and may be null.
        mRootExpression = construct.createExpression(getJspExpressionContext());
      }
      catch (ExpressionModelException eme) {
        // A failure is only logged. The root stays null and the next call tries again.
        if (isLoggingError())
          logError(eme);
      }
    }
    // Null if building failed.
    return mRootExpression;
  }

  /**
   *  Validate the Expression sub-tree represented
   *  by this model.
   *
   */
  public ExpressionValidationException[] validate() {
    // Builds the root first if none is cached.
    return ExpressionValidator.validationExceptions(getRootExpression());
  }

  /**
   *  Clear the Expression held by this model.
   *
   */
  public void reset(){
    // Cleared so the next access rebuilds from the grammar, in the locale current at that time.
    mRootExpression = null;
    // The context is reset only when one is set and the reset is not disabled.
    if (!isDisableExpressionContextReset() && getJspExpressionContext()!=null) {
          getJspExpressionContext().reset();
      }
  }

  public boolean getReset() { // resets the model as a side effect of reading the property
    reset();
    // Always true. The value carries nothing; reading the property is what resets the model.
    return true;
  }

  /**
   * Return the Locale used by this ExpressionModel to
   * obtain a locale-specific sub-grammar.
   * 
   * Defaults to the user Locale of the
   * current request.
   *
   * @return the Locale to be used
   */
  public Locale getGrammarLocale(){
    // Read on each lazy build, so the locale comes from whichever request triggers the build.
    return ServletUtil.getUserLocale();
  }

  /**
   * Convenience method for finding an Expression in this ExpressionModel's 
   * Expression tree based on the identifier of the specified Expression.
   *
   * @param pIdentifier identifier of the Expression to find
   *
   * @return Expression found, if any, with the specified ID
   */
  public Expression findExpression(String pIdentifier) {
    // A null id returns null without building the root expression.
    if (pIdentifier == null) {
      return null;
    }
    // ExpressionFinder here is the nested class below, not atg.web.expreditor.ExpressionFinder. It
    // searches by identifier only, and the root itself can match. The shared instance holds no
    // search state because each call uses its own ExpressionFinderContext.
    return DEFAULT_EXPRESSION_FINDER.findExpression(getRootExpression(), pIdentifier);
  }
  
  /**
   * Debugging and logging string representation of this ExpressionModel.
   *
   * @return string representation of this ExpressionModel
   */
  @Override
  public String toString(){
    // getRootExpression may build and cache the root as a side effect, so logging this model can
    // create its expression.
    if(getRootExpression() == null)
      return "null root expression";
    return getRootExpression().toString();
  }

  /**
   * A simple implementation of ExpressionFinder for searching an Expression tree
   * by Expression identifier.
   */
  public static class ExpressionFinder extends DefaultExpressionVisitor {
    
    /**
     * Create an ExpressionFinder.
     */
    public ExpressionFinder() {
      
    }
    
    /**
     * Find the specified id in the expression tree starting with pExpression.
     * @param pExpression root of the tree
     * @param pExpressionId id to find
     * @return Expression found or null if id not found
     */
    public Expression findExpression(Expression pExpression, String pExpressionId) {
      // A null root or null id returns null before any traversal.
      if (pExpression == null || pExpressionId == null) {
        return null;
      }
      // The id and the result live in a per-call context rather than on the finder, which is why
      // one static instance can serve every model.
      ExpressionFinderContext ctx = new ExpressionFinderContext(pExpressionId);
      pExpression.accept(this, ctx);
      return ctx.mExpression;
    }
    
    /**
     * Find the expression by using the parameter. 
     * @param pExpression the expression to test
     * @param pParam an ExpressionFinderContext holding the expression id
     */
    @Override
    public boolean visit(TerminalExpression pExpression, Object pParam) {
      // Terminals have no constituents. False stops the traversal on a match.
      return !isExpressionFound(pExpression, pParam);
    }

    /**
     * Find the expression by using the parameter. 
     * @param pExpression the expression to test
     * @param pParam an ExpressionFinderContext holding the expression id
     */
    @Override
    public boolean visit(ChoiceExpression pExpression, Object pParam) {
      // The node is tested before its constituents, so the outermost match is the one returned.
      if(isExpressionFound(pExpression, pParam)) {
        return false;
      }
      return super.visit(pExpression, pParam);
    }

    /**
     * Find the expression by using the parameter. 
     * @param pExpression the expression to test
     * @param pParam an ExpressionFinderContext holding the expression id
     */
    @Override
    public boolean visit(SequenceExpression pExpression, Object pParam) {
      if(isExpressionFound(pExpression, pParam)) {
        return false;
      }
      return super.visit(pExpression, pParam);
    }

    /**
     * Test to see if the current expression is the one desired.
     * @param pExpression expression to compare with the desired id
     * @param pParam a ExpressionFinderContext
     * @return true if the expression is found
     */
    boolean isExpressionFound(Expression pExpression, Object pParam) {
      // pParam must be an ExpressionFinderContext, so this visitor only works through
      // findExpression(Expression, String). Any other parameter throws ClassCastException.
      ExpressionFinderContext ctx = (ExpressionFinderContext)pParam;
      // equals is called on the id, which findExpression guarantees is non-null, so an expression
      // with a null identifier never matches.
      if(ctx.mExpressionId.equals(pExpression.getIdentifier())) {
        ctx.mExpression = pExpression;
        return true;
      }
      return false;
    }

    /**
     * CLass for holding expression id and Expression found in the tree traversal.
     */
    public class ExpressionFinderContext {
      String mExpressionId = null;
      Expression mExpression = null;

      /**
       * Create context for holding id and result expression from the find.
       * @param pExpressionId id to find
       */
      ExpressionFinderContext(String pExpressionId) {
        mExpressionId = pExpressionId;
      }

      /**
       * Generate a hashcode for the ExpressionFinderContext.
       */
      @Override
      public int hashCode() {
        // Derived only from the id, which must be non-null here.
        return mExpressionId.hashCode();
      }
    }
  }
}
