/*
 * Adds a ruleset to the expression model for the group type named by the rulesetGroupType
 * attribute. The model is cast to ContentGroupService, the body is always included, and any
 * failure is rethrown as a ContainerJspException.
 */
package atg.expreditor.taglib.targeting;

import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.expreditor.targeting.ContentGroupService;

import javax.servlet.jsp.JspException;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag creates a new Ruleset Group
 *
 **/
public class CreateRulesetGroupTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/CreateRulesetGroupTag.java#3 $$Change: 788278 $";

  /**
   * constructor
   */
  public CreateRulesetGroupTag () {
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
      // Get the parameters
      RulesetGroupType rulesetGroupType = RulesetGroupType.valueOf(getRulesetGroupType()); 

      // Get the expression model
      Object o = getExpressionModel();
      ContentGroupService cgs = (ContentGroupService)o;
      
      // No index attributes are read here; where the new ruleset goes is left to addRuleset.
      cgs.addRuleset(rulesetGroupType);
    }
    catch (Exception e) {
      // Conversion, cast and service errors all surface to the JSP as one ContainerJspException.
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
