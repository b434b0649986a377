/*
 * Adds a ruleset for a ruleset group type to the content group service held as the expression
 * model. When a ruleset group index is given, the ruleset goes into that group; otherwise it is
 * added by type alone. All errors are wrapped in ContainerJspException, and the body is always
 * included.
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
 *   This tag creates a new Ruleset
 *
 **/
public class CreateRulesetTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/CreateRulesetTag.java#2 $$Change: 791340 $";

  /**
   * constructor
   */
  public CreateRulesetTag () {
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
      ContentGroupService cgs = (ContentGroupService)getExpressionModel();
      
      // Chooses the call: an index such as "" makes addRuleset(type) run, while "2" makes
      // addRulesetAtGroup(type, 2) run.
      if(StringUtils.isEmpty(getRulesetGroupIndex()))
        cgs.addRuleset(rulesetGroupType);
      else {
        // A non-numeric index such as "x" throws NumberFormatException here, which the catch turns
        // into a ContainerJspException.
        int rulesetGroupIndex = Integer.valueOf(getRulesetGroupIndex()).intValue();
        cgs.addRulesetAtGroup(rulesetGroupType, rulesetGroupIndex);
      }
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
