/*
 * Adds a site filter definition to a ruleset inside a ruleset group by calling addSiteFilterAt on
 * the ContentGroupService. That service is obtained by casting the expression model. The indices
 * are parsed from attribute strings. No try block surrounds this work, so parse, cast and service
 * exceptions propagate unchanged rather than as JspException.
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
 *   This tag adds a site filter definition to a particular ruleset in
 *   a ruleset group
 *
 **/
public class CreateSiteFilterDefinitionTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/CreateSiteFilterDefinitionTag.java#2 $$Change: 791340 $";

  /**
   * constructor
   */
  public CreateSiteFilterDefinitionTag () {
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

    // An empty group index selects group 0. For example "" gives 0, and "3" gives 3.
    int rsGroupIndex = StringUtils.isEmpty(getRulesetGroupIndex()) ? 
                     0 : Integer.parseInt(getRulesetGroupIndex());

    // The group type string must be accepted by RulesetGroupType.valueOf.
    RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());

    // Get the expression model
    Object o = getExpressionModel();
    ContentGroupService cgs = (ContentGroupService)o;

    // The value in site is the parsed ruleset index, passed as the third argument after the group
    // type and group index.
    cgs.addSiteFilterAt(groupType, rsGroupIndex, site);

    return (EVAL_BODY_INCLUDE);
  }

}
