/*
 * Deletes a whole ruleset group of a given type at a given index. Unlike its sibling tags, it
 * casts the expression model to SiteTargetingExpressionService and does not default an empty group
 * index. Errors are wrapped in ContainerJspException, and the body is always included.
 */
package atg.expreditor.taglib.targeting;

import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.expreditor.targeting.SiteTargetingExpressionService;

import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag deletes a content group rule set group
 *   and sub rules
 *
 **/
public class DeleteRulesetGroupTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/DeleteRulesetGroupTag.java#3 $$Change: 788278 $";

  /**
   * constructor
   */
  public DeleteRulesetGroupTag () {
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
    try {
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());

      Object obj = getExpressionModel();
      // The model must be a SiteTargetingExpressionService, or a ClassCastException is thrown and
      // then wrapped.
      SiteTargetingExpressionService cgs = (SiteTargetingExpressionService)obj;
      
      // This index is mandatory: an empty or null value fails parseInt instead of meaning group 0.
      int index = Integer.parseInt(getRulesetGroupIndex());

      // The group type and index together identify which group to remove.
      cgs.deleteRulesetGroupAt(groupType, index);
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
