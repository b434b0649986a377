package atg.web.tagsupport;

import atg.servlet.jsp.ContainerJspException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This class provides a template for creating a tag which takes a set of
 * attributes and does a test on them, returning a boolean.  The name
 * of each subclass indicates what attributes its test() method will perform
 * the test on.
 */
public abstract
class BooleanVariableTagSupport
  extends PageVariableTagSupport
{
  // The class version identifier:
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/BooleanVariableTagSupport.java#2 $$Change: 768693 $";


  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  //-----------------------------------

  /**
   * Constructor.
   */
  public
  BooleanVariableTagSupport()
  {
    // By default expressions are evaluated. Pass false when the attributes already arrive as final
    // values.
    mEvaluateExpressions = true;
  }


  /**
   * Constructor.
   */
  public
  BooleanVariableTagSupport(boolean pEvaluateExpressions)
  {
    mEvaluateExpressions = pEvaluateExpressions;
  }


  //////////////////////////////////
  // The test
  //----------------------------

  /**
   * The test method will be where the implementation of the specific boolean
   * check will take place.  Be sure to indicate in the TLD as well as in 
   * the javadoc for the test() method what properties it performs its test 
   * on.
   */
  protected abstract boolean 
  test()
    throws ContainerJspException;


  public int 
  doStartTag()
    throws JspException
  {
    // evaluate() must run before test(), because test() reads the attributes that subclasses
    // resolve there.
    if (mEvaluateExpressions)
      evaluate();

    boolean result = test();
    // The page variable is set to false as well as true, so the page can read the outcome even
    // when the body is skipped.
    setPageVariable((result) ? Boolean.TRUE : Boolean.FALSE);

    // The tag acts as a conditional. The body is included only when the test passes.
    return (result) ? EVAL_BODY_INCLUDE : SKIP_BODY;
  }


  /////////////////////////////////////////////////////////////////////////////
  // Protected methods
  //-----------------------------------

  /**
   * Override this method to provide any expression evaluations that need to
   * take place before the test() method is called.  This method is not used
   * at all if the evaluateExpressions flag isn't on.  It's up to each 
   * subclass to know which attributes already got evaluated, what ones
   * may have been evaluated previously, and what ones need to be explicitly
   * evaluated here before the test method is called.
   **/
  protected void
  evaluate()
    throws JspException
  {
    // Do nothing - override me
  }



  /////////////////////////////////////////////////////////////////////////////
  // Attributes
  //-----------------------------------

  // Expression evaluation should occur:
  //-------------------------------------
  private boolean mEvaluateExpressions;


  /////////////////////////////////////////////////////////////////////////////
  // Inner classes
  //-----------------------------------

  /**
   * The base class of the BooleanVariableTagSupport TagExtraInfo implementation
   * classes.
   */
  public static abstract
  class TEI
    extends PageVariableTagSupport.TEI
  {
    //-----------------------------------------------------------------------
    /**
     * Returns the type of the variable to be added to the page scope for this
     * tag.
     *
     * @return The type of the variable as a String.
     */
    @Override
	protected String
    getIdType(TagData pData)
    {
      // This must match what doStartTag stores, which is always a Boolean.
      return java.lang.Boolean.class.getName();
    }
  }  // End Class BooleanVariableTagSupport.TEI


}  // End Class BooleanVariableTagSupport
