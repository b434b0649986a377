/*
 * Looks up one Expression in a ContentGroupService and exposes it as a page variable whose
 * declared type is Expression. findExpression picks a root expression from the ruleType attribute.
 * A site list uses its group's type expression, a site filter uses its ruleset's filter, and
 * accept or reject rules use the sub-expression chosen by conditionType. It then searches that
 * root for the terminal id. doStartTag wraps any failure in ContainerJspException, and release
 * clears the model and terminal id.
 */
package atg.expreditor.taglib.targeting;

import atg.core.util.StringUtils;
import atg.servlet.jsp.ContainerJspException;
import atg.targeting.overrides.RulesetGroupType;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.targeting.ContentGroupRuleObject;
import atg.web.expreditor.targeting.ContentGroupService;
import atg.web.expreditor.targeting.ContentTargeterRuleObject;
import atg.web.expreditor.targeting.RulesetGroup;
import atg.web.expreditor.targeting.RulesetObject;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
// CLASS DOCUMENTATION
//--------------------------------------------------------------------------------
/**
 *   This tag finds the expression corresponding to a particular ruleset
 *   in a ruleset group
 *
 **/
public class FindTargetingExpressionTag extends TargetingExpressionTag {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/FindTargetingExpressionTag.java#3 $$Change: 788278 $";

  public static final String TAG_NAME = "findTargetingExpression";
  public static final String RETURN_TYPE = Expression.class.getName();

  /**
   * Values matched against getRuleType() to choose which part of a group or ruleset holds the root
   * expression.
   */
  private static final String ACCEPT_RULE_TYPE     = "accept";
  private static final String REJECT_RULE_TYPE     = "reject";
  private static final String SITE_FILTER_EXPRESSION   = "siteFilter";
  private static final String SITE_LIST_EXPRESSION       = "siteList";

  /**
   * Values matched against getConditionType() to pick one sub-expression of a targeter rule; any
   * other value leaves the root unset.
   */
  private static final String PEOPLE_CONDITION_TYPE         = "people";
  private static final String CONTENT_CONDITION_TYPE          = "content";
  private static final String TIME_CONDITION_TYPE             = "time";
  private static final String ENVIRONMENT_CONDITION_TYPE    = "environment";

  //---------------------------------------------------------------------------

  private ContentGroupService mExpressionModel;

  //---------------------------------------------------------------------------

  private String mTerminalId;

  /**
   * This property indicates the expression terminal (or operand) whose expression
   * you wish to return.
   */
  public void setTerminalId (String id) {
    mTerminalId = id;
  }

  /**
   * @see #setTerminalId
   */
  public String getTerminalId () {
    return mTerminalId;
  }

  //*****************************************************************************
  // METHODS - INHERITANCE
  //*****************************************************************************

  /** 
   * doStartTag
   */
  public int doStartTag () 
    throws JspException
  {
    try {
      // A lookup that finds no matching rule or condition stores null as the page variable.
      setPageVariable(findExpression());
    }
    catch (Exception e) {
      throw new ContainerJspException(e);
    }

    return (EVAL_BODY_INCLUDE);
  }

  // ------------------------------------
  // class-specific release
  @Override
  public void release () {
    // The superclass is released first, then this tag's own model and terminal id are cleared.
    super.release();
    
    setExpressionModel(null);
    setTerminalId(null);
  }

  //*****************************************************************************
  // PROPERTIES
  //*****************************************************************************


  public void setExpressionModel(ContentGroupService pExpressionModel)
  {
    mExpressionModel = pExpressionModel;
  }

  public ContentGroupService getExpressionModel()
  {
    return mExpressionModel;
  }

  //*****************************************************************************
  // METHODS
  //*****************************************************************************

  public Expression findExpression ()
  {
    ContentGroupService cgs = getExpressionModel();

    String ruleType = getRuleType();
    // An empty group index selects group 0. The site list path and the non-default group path use
    // it, but the default path does not.
    int rsGroupIndex = StringUtils.isEmpty(getRulesetGroupIndex()) ? 
          0 : Integer.parseInt(getRulesetGroupIndex());
    
    if (SITE_LIST_EXPRESSION.equals(ruleType))
    {
      RulesetGroupType groupType = RulesetGroupType.valueOf(getRulesetGroupType());
      // A site list is taken from the group's type expression, so no ruleset or rule index is
      // needed.
      RulesetGroup group = cgs.getRulesetGroupAt(groupType, rsGroupIndex);
      return cgs.findExpression(group.getTypeExpression(), getTerminalId());
    }
    else // not site list
    {
      String rsGroupType = getRulesetGroupType();
      RulesetGroupType rsGroupTypeCode = RulesetGroupType.valueOf(rsGroupType);

      // Required on every path except site list; a non-numeric value throws and is wrapped by
      // doStartTag.
      int rulesetIndex     = Integer.parseInt(getRulesetIndex());
      RulesetObject ruleset = new RulesetObject(cgs);
      
      // Default group types read the ruleset by the rulesetType attribute and index directly from
      // the service, ignoring the group index. Other types first find the group at rsGroupIndex.
      if (RulesetGroupType.isDefault(rsGroupTypeCode)) {
        RulesetGroupType rulesetTypeCode = RulesetGroupType.valueOf(getRulesetType());
        ruleset = cgs.getRulesetAt(rulesetTypeCode, rulesetIndex);
      }
      else {
        ruleset = cgs.getRulesetGroupAt(rsGroupTypeCode, rsGroupIndex).getRulesetAt(rulesetIndex);
      }

      if (SITE_FILTER_EXPRESSION.equals(ruleType))
      {
        return cgs.findExpression(ruleset.getSiteFilter().getExpression(), getTerminalId());
      }
      else // not site filter
      {
        // The rule index is parsed before ruleType is checked against accept or reject, so it must
        // be numeric even when the type matches neither.
        int ruleIndex = Integer.parseInt(getRuleIndex());
        
        ContentGroupRuleObject theRule = null;
        // For example, ruleType "accept" with ruleIndex "1" takes getAcceptRuleAt(1). Any other
        // ruleType leaves theRule null, so the method returns null.
        if(ACCEPT_RULE_TYPE.equals(ruleType)) {
          theRule = ruleset.getAcceptRuleAt(ruleIndex);
        }
        else if(REJECT_RULE_TYPE.equals(ruleType)) {
          theRule = ruleset.getRejectRuleAt(ruleIndex);
        }
        Expression rootExpression = null;
        // The targeter check must come before the general check, because a
        // ContentTargeterRuleObject also passes the ContentGroupRuleObject test.
        if(theRule instanceof ContentTargeterRuleObject) {
          String conditionType = getConditionType();

          ContentTargeterRuleObject targeterRule = ((ContentTargeterRuleObject)theRule);

          // With conditionType "time" the time sub-expression is the root. An unmatched value
          // leaves the root null, so the method returns null.
          if(PEOPLE_CONDITION_TYPE.equals(conditionType))
          {
            rootExpression = targeterRule.getPeopleSubExpression();
          }
          else if(CONTENT_CONDITION_TYPE.equals(conditionType))
          {
            rootExpression = targeterRule.getContentSubExpression();
          }
          else if(TIME_CONDITION_TYPE.equals(conditionType))
          {
            rootExpression = targeterRule.getTimeSubExpression();
          }
          else if(ENVIRONMENT_CONDITION_TYPE.equals(conditionType))
          {
            rootExpression = targeterRule.getEnvironmentSubExpression();
          }
        }
        else if(theRule instanceof ContentGroupRuleObject) {
          // Plain content group rules offer only the content sub-expression, so conditionType is
          // not read here.
          rootExpression = theRule.getContentSubExpression();
        }
        
        // Only the subtree under the chosen root is searched for the terminal id.
        if(rootExpression != null)
          return cgs.findExpression(rootExpression, getTerminalId());
        else
          return null;
      }
    }
  }
  
  //*****************************************************************************
  // Class TEI -- defines the VariableInfo based on the TAG_NAME and
  // RETURN_TYPE.
  //*****************************************************************************
  public static class TEI extends PageVariableTagSupport.TEI 
  {
    protected String getTagName() 
    { 
      return TAG_NAME; 
    }
    /**
     * Declares the page variable's type as Expression, matching what findExpression returns.
     */
    protected String getIdType(TagData pData) 
    { 
      return RETURN_TYPE; 
    }
  }

}
