/*
 * Deletes one rule from a ruleset in a ruleset group through ContentGroupService.deleteRuleAt. The
 * group type, group index, ruleset index and rule index are parsed from the tag's string
 * attributes, and the isAcceptRule flag is passed along. Any exception becomes a
 * ContainerJspException, and the body is always included.
 */
package atg.expreditor.taglib.targeting;

import atg.core.util.StringUtils;
import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.expreditor.targeting.ContentGroupService;

import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag deletes a content group rule
 *   for a particular rule type in a ruleset within a rule set group
 *
 **/
public class DeleteRuleTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/DeleteRuleTag.java#2 $$Change: 791340 $";

  /**
   * constructor
   */
  public DeleteRuleTag () {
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

      // Both the ruleset and rule indices are required. A null or non-numeric value throws
      // NumberFormatException, which the catch wraps.
      int ruleset = Integer.parseInt(getRulesetIndex());
      int rule = Integer.parseInt(getRuleIndex());
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());

      // Only the group index is optional: an empty value means group 0, and "1" means group 1.
      int rsGroupIndex = StringUtils.isEmpty(getRulesetGroupIndex()) ?
          0 : Integer.parseInt(getRulesetGroupIndex());

      Object obj = getExpressionModel();
      ContentGroupService cgs = (ContentGroupService)obj;

      // The flag goes to deleteRuleAt unchanged alongside the indices.
      boolean isAccepted = isAcceptRule();

      cgs.deleteRuleAt(groupType,rsGroupIndex,ruleset,rule,isAccepted);
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
