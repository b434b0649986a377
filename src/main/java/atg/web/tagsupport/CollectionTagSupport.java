package atg.web.tagsupport;

import atg.servlet.jsp.ContainerJspException;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This class provides a template for creating a tag which returns a
 * Collection of objects.
 */
public abstract
class CollectionTagSupport
  extends PageVariableTagSupport
{
  // The class version identifier:
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/CollectionTagSupport.java#2 $$Change: 768693 $";


  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  //-----------------------------------

  /**
   * Constructor.
   */
  public
  CollectionTagSupport()
  {
    // By default expressions are evaluated before getItems() is called.
    mEvaluateExpressions = true;
  }

  /**
   * Constructor.
   */
  public
  CollectionTagSupport(boolean pEvaluateExpressions)
  {
    mEvaluateExpressions = pEvaluateExpressions;
  }


  /////////////////////////////////////////////////////////////////////////////
  // Protected methods
  //-----------------------------------

  /**
   * The getItems method will be where the implementation of whatever
   * method it takes to build up and return the collection of items
   * will go.  Be sure to indicate in the TLD as well as in the javadoc
   * for the getItems() method what object its returning the collection
   * of.
   */
  protected abstract Collection getItems()
    throws ContainerJspException;


  public int 
  doStartTag()
    throws JspException
  {
    if (mEvaluateExpressions)
      evaluate();

    // getItems() runs only after evaluate(), so it sees resolved attributes. Under the JSP API, a
    // null result removes the page attribute instead of storing null.
    pageContext.setAttribute(getVar(), getItems() );

    // The body is always included, even when the collection is empty or null.
    return EVAL_BODY_INCLUDE;
  }


  /**
   * Override this method to provide any expression evaluations that need to
   * to take place before the getItems() method is called.  This method is
   * not called at all if the mEvaluateExpressions flag isn't on.
   **/
  protected void
  evaluate()
    throws JspException
  {
    // Do nothing - override me
  }


  /////////////////////////////////////////////////////////////////////////////
  // Member variables
  //-----------------------------------
  private boolean mEvaluateExpressions;


  /////////////////////////////////////////////////////////////////////////////
  // Inner classes
  //-----------------------------------

  /**
   * The base class of the CollectionTagSupport TagExtraInfo implementation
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
      // This must agree with what getItems() returns, since that value becomes the page variable.
      return java.util.Collection.class.getName();
    }

  }  // End Class CollectionTagSupport.TEI


}  // End Class CollectionTagSupport
