/*
 * Removes a site filter definition from a ruleset in a ruleset group through
 * ContentGroupService.deleteSiteFilterAt. It mirrors the create tag's parameter handling. No try
 * block is present, so NumberFormatException, ClassCastException or service exceptions reach the
 * caller as they are, not wrapped in a JspException.
 */
package atg.expreditor.taglib.targeting;

import atg.core.util.StringUtils;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.expreditor.targeting.ContentGroupService;

import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag removes a site filter definition from a particular ruleset in
 *   a ruleset group
 *
 **/
public class DeleteSiteFilterDefinitionTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/DeleteSiteFilterDefinitionTag.java#2 $$Change: 791340 $";

  /**
   * constructor
   */
  public DeleteSiteFilterDefinitionTag () {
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
    // Get the parameters
    int site = Integer.parseInt(getRulesetIndex());

    // An empty group index means group 0. For example "" gives 0, and "4" gives 4.
    int rsGroupIndex = StringUtils.isEmpty(getRulesetGroupIndex()) ? 
                     0 : Integer.parseInt(getRulesetGroupIndex());

    // The group type string is converted before the model is fetched, so a bad type fails before
    // the cast is attempted.
    RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());

    // Get the expression model
    Object o = getExpressionModel();
    ContentGroupService cgs = (ContentGroupService)o;

    // The value in site is the parsed ruleset index, naming which ruleset's filter is removed.
    cgs.deleteSiteFilterAt(groupType, rsGroupIndex, site);

    return (EVAL_BODY_INCLUDE);
  }

}
