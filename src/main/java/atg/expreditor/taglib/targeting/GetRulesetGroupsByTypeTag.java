/*
 * Exposes as a page variable the ruleset groups of one type, taken from the site targeting
 * service. The rulesetGroupType attribute is converted with RulesetGroupType.valueOf, and the
 * expression model is cast to SiteTargetingExpressionService. The result of obtainGroupsByType is
 * stored unchanged. Failures are wrapped in ContainerJspException, and the body is always
 * included.
 */
package atg.expreditor.taglib.targeting;

import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.expreditor.ExpressionModel;
import atg.web.expreditor.targeting.SiteTargetingExpressionService;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   Returns all ruleset groups of a specified type.
 *
 **/
public class GetRulesetGroupsByTypeTag extends PageVariableTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/GetRulesetGroupsByTypeTag.java#2 $$Change: 791340 $";

  /**
   * constructor
   */
  public GetRulesetGroupsByTypeTag () {
  }
  
  /**
   * Declared as a plain ExpressionModel but used only as a SiteTargetingExpressionService, so any
   * other model makes doStartTag fail.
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

  /**
   * Raw group type name, converted only when doStartTag runs, so an invalid name fails at that
   * point and not in the setter.
   */
  private String mRulesetGroupType;
  public String getRulesetGroupType()
  {
    return mRulesetGroupType;
  }
  public void setRulesetGroupType(String pRulesetGroupType)
  {
    mRulesetGroupType = pRulesetGroupType;
  }

  //*****************************************************************************
  // METHODS - INHERITANCE
  //*****************************************************************************

  // ------------------------------------
  // class-specific tag handlers

  /**
   * doStartTag
   */
  public int doStartTag () 
    throws JspException
  {
    try {
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());

      // A model that is not a SiteTargetingExpressionService causes a ClassCastException, which
      // the catch wraps.
      SiteTargetingExpressionService stes = (SiteTargetingExpressionService)getExpressionModel();

      // Whatever obtainGroupsByType returns, including an empty result, becomes the page variable.
      setPageVariable(stes.obtainGroupsByType(groupType));
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
