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
 *   This tag creates a new content group rule
 *   for a particular ruleset and rule type in a given rule set group.
 *
 **/
public class CreateRuleTag extends RulesetTagSupport {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/CreateRuleTag.java#2 $$Change: 791340 $";

  /**
   * constructor
   */
  public CreateRuleTag () {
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
    // Any failure here is rethrown as a ContainerJspException. That includes a group type that
    // valueOf rejects, an index that will not parse, or a model of the wrong type.
    try {
      // Get the parameters
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());

      // If the group index is empty, group 0 is used. The ruleset index has no such fallback and
      // must parse.
      int rsGroupIndex = StringUtils.isEmpty(getRulesetGroupIndex()) ? 
          0 : Integer.parseInt(getRulesetGroupIndex());

      // Get the expression model
      Object o = getExpressionModel();
      // The expression model has to be a ContentGroupService. Anything else fails this cast.
      ContentGroupService cgs = (ContentGroupService)o;
      
      int rulesetIndex = Integer.parseInt(getRulesetIndex());
      boolean isAccepted = isAcceptRule();
      
      // The flag from isAcceptRule is passed through as is. DeleteRuleTag passes the same flag to
      // deleteRuleAt.
      cgs.addRuleAt(groupType, rsGroupIndex, rulesetIndex, isAccepted);
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

}
