package atg.web.tagsupport;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.servlet.jsp.ContainerJspException;

import javax.servlet.jsp.JspException;

/**
 * This class provides a template for creating a tag which takes a
 * primaryKey attribute and returns a matching object.
 */
public abstract
class GetByPrimaryKeyTagSupport
  extends PageVariableTagSupport
{
  // The class version identifier:
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/GetByPrimaryKeyTagSupport.java#2 $$Change: 768693 $";


  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  //-----------------------------------

  /**
   * Constructor.
   */
  public
  GetByPrimaryKeyTagSupport()
  {
    // By default the primary key and subclass attributes are evaluated in doStartTag.
    mEvaluateExpressions = true;
  }


  /**
   * Constructor.
   */
  public
  GetByPrimaryKeyTagSupport(boolean pEvaluateExpressions)
  {
    mEvaluateExpressions = pEvaluateExpressions;
  }


  /////////////////////////////////////////////////////////////////////////////
  // Protected methods
  //-----------------------------------

  /**
   * The getItem method will be where the implementation of whatever
   * method it takes to return the item matching the primarykey supplied
   * will go.  Be sure to indicate in the TLD as well as in the javadoc
   * for the getItem() method what object its returning that matches the
   * primaryKey supplied.
   */
  protected abstract Object
  getItem(String pPrimaryKey)
    throws ContainerJspException;


  /////////////////////////////////////////////////////////////////////////////
  // PrimaryKey property
  //-----------------------------------

  //----------------------------
  /**
   * Sets this property
   */
  public final void setPrimaryKey(String pVar) { mPrimaryKey = pVar; }

  /**
   * Returns this property
   */
  public final String getPrimaryKey() { return mPrimaryKey; }

  /**
   * Pooling cleanup method
   */
  public void
  release()
  {
    super.release();
    // This clears the key so that a reused instance does not look up the previous page's item.
    setPrimaryKey(null);
  }

  //----------------------------
  // Member variables
  //----------------------------

  private String mPrimaryKey;


  /////////////////////////////////////////////////////////////////////////////
  // Tag processing methods
  //-----------------------------------

  //-------------------------------------
  /**
   * Get the item matching the primaryKey supplied.
   * If expressions should be evaluated, evaluateBase() and evaluate()
   * are called here first.
   */
  public int
  doStartTag()
    throws JspException
  {
    // The primary key is resolved first, so a subclass's evaluate() sees the evaluated key. With
    // the flag off, both steps are skipped and getItem() receives the raw attribute text.
    if (mEvaluateExpressions)
    {
      evaluateBase();
      evaluate();
    }
    // A null key is passed to getItem() unchanged, and the subclass decides what that means.
    Object result = getItem(getPrimaryKey());

    // The result is stored even when it is null.
    setPageVariable(result);

    return EVAL_BODY_INCLUDE;
  }


  ////////////////////////////////////////////////////////////////////
  // Evaluate expressions for this specific class
  //--------------------------------------------
  private void
  evaluateBase()
    throws JspException
  {
    // Get the primaryKey to use and save it:
    String primaryKey = (String)ExpressionEvaluatorManager.evaluate("primaryKey",
                                                                    getPrimaryKey(),
                                                                    java.lang.String.class,
                                                                    this, pageContext);
    // The evaluated value replaces the expression text, so getItem() and subclasses read the
    // resolved key through getPrimaryKey().
    setPrimaryKey(primaryKey);
  }


  /////////////////////////////////////////////////////////////////////////////
  // Protected methods
  //-----------------------------------

  /**
   * Override this method to provide any expression evaluations that need to
   * take place before the getItem method is called.  This method is not used
   * at all if the evaluateExpressions flag isn't on.  It's up to each subclass
   * to know which attributes already got evaluated, what ones may have been
   * evaluated previously, and what ones need to be explicitly evaluated here
   * before the getItem method is called.
   */
  protected void
  evaluate()
    throws JspException
  {
    // Do nothing - override me
  }


  /////////////////////////////////////////////////////////////////////////////
  // Attributes
  //-----------------------------------

  ////////////////////////////////////////////////////////////////////
  // Expression evaluation should occur:
  //--------------------------------------------
  private boolean mEvaluateExpressions;

}  // End Class GetByPrimaryKeyTagSupport
