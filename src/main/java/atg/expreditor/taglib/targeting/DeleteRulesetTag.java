/*
 * Deletes one ruleset from a ruleset group through ContentGroupService.deleteRulesetAt. The group
 * type is converted with RulesetGroupType.valueOf, and the group index falls back to 0 when empty.
 * The ruleset index must parse as an integer. Every failure becomes a ContainerJspException, and
 * the body is always included.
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
 *   This tag deletes a content group rule set
 *   and sub rules
 *
 **/
public class DeleteRulesetTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/DeleteRulesetTag.java#3 $$Change: 788278 $";

  /**
   * constructor
   */
  public DeleteRulesetTag () {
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
      // The group index is read once and reused for both the empty check and the parse.
      String strRuleSetGroup = getRulesetGroupIndex();
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());
      
      // For example, "" deletes from group 0, while "2" deletes from group 2.
      int rsGroupIndex = StringUtils.isEmpty(strRuleSetGroup) ?
          0 : Integer.parseInt(strRuleSetGroup);

      ContentGroupService cgs = (ContentGroupService)getExpressionModel();
      
      // A required index, so "abc" or null raises NumberFormatException, which the catch wraps.
      int rs = Integer.parseInt(getRulesetIndex());
      
      cgs.deleteRulesetAt(groupType, rsGroupIndex, rs);
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
