/*
 * Publishes as a page variable the boolean that
 * SiteTargetingExpressionService.isMultisiteEnabledContent reports. The expression model is cast
 * to that service before the call. No exception handling is present, so a failed cast or a null
 * model propagates directly from doStartTag. The body is always included.
 */
package atg.expreditor.taglib.targeting;

import atg.web.expreditor.ExpressionModel;
import atg.web.expreditor.targeting.SiteTargetingExpressionService;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag returns whether multi-site support is enabled
 *
 **/
public class IsMultisiteEnabledTag extends PageVariableTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/IsMultisiteEnabledTag.java#2 $$Change: 768810 $";

  /**
   * constructor
   */
  public IsMultisiteEnabledTag () {
  }

  /**
   * Must hold a SiteTargetingExpressionService when doStartTag runs, despite its declared
   * ExpressionModel type.
   */
  private ExpressionModel mExpressionModel;
  public ExpressionModel getExpressionModel()
  {
    return mExpressionModel;
  }
  public void setExpressionModel(ExpressionModel pExpressionModel)
  {
    mExpressionModel = pExpressionModel;
  }

  //*****************************************************************************
  // METHODS - INHERITANCE
  //*****************************************************************************

  // ------------------------------------
  // tag handlers

  /**
   * doStartTag
   */
  public int doStartTag () 
    throws JspException
  {
    SiteTargetingExpressionService cgs = (SiteTargetingExpressionService)getExpressionModel();

    // The flag is read fresh from the service on each start tag and is not kept in this tag.
    boolean isContextMembershipEnabled = cgs.isMultisiteEnabledContent();

    // The page variable receives this boolean, so the page sees the service's current setting.
    setPageVariable(isContextMembershipEnabled);

    return (EVAL_BODY_INCLUDE);
  }

}
