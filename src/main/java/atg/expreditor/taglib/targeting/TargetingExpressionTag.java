/*
 * Carries the position of one element in a targeting expression (ruleset group, ruleset, rule and
 * condition) as string attributes on a page-variable tag. The getters for group type, ruleset type
 * and group index substitute defaults when the attribute is null or empty, so pages may omit them.
 * The other getters return the raw value.
 */
package atg.expreditor.taglib.targeting;

import atg.core.util.StringUtils;
import atg.targeting.overrides.RulesetGroupType;
import atg.web.tagsupport.PageVariableTagSupport;

/**
 * Container tag for the Targeting Expression elements in the Targeting Expression Editor.
 *
 * 
 */
public class TargetingExpressionTag extends PageVariableTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/TargetingExpressionTag.java#3 $$Change: 788278 $";

  private String mRulesetIndex;
  private String mRulesetType;
  private String mRuleType;
  private String mRuleIndex;
  private String mConditionType;
  private String mRulesetGroupType;
  private String mRulesetGroupIndex;

  public void setRulesetIndex(String pTargetingRulesetIndex) {
    mRulesetIndex = pTargetingRulesetIndex;
  }

  public String getRulesetType() {
    // A null or empty ruleset type yields the name of RulesetGroupType.DEFAULT, the same enum
    // constant used as the default group type.
    return (StringUtils.isEmpty(mRulesetType) ? RulesetGroupType.DEFAULT.name() : mRulesetType);
  }

  public void setRulesetType(String pRulesetType) {
    this.mRulesetType = pRulesetType;
  }


  public String getRulesetIndex() {
    return mRulesetIndex;
  }

  public void setRuleType(String pRuleType) {
    this.mRuleType = pRuleType;
  }

  public String getRuleType() {
    return mRuleType;
  }

  public void setRuleIndex(String pRuleIndex) {
    this.mRuleIndex = pRuleIndex;
  }

  public String getRuleIndex() {
    return mRuleIndex;
  }

  public void setConditionType(String pConditionType) {
    this.mConditionType = pConditionType;
  }

  public String getConditionType() {
    return mConditionType;
  }

  public String getRulesetGroupType() {
    return (StringUtils.isEmpty(mRulesetGroupType) ? RulesetGroupType.DEFAULT.name() : mRulesetGroupType);
  }

  public void setRulesetGroupType(String pRulesetGroupType) {
    this.mRulesetGroupType = pRulesetGroupType;
  }

  public String getRulesetGroupIndex() {
    // Falls back to the string "0", so an omitted or empty group index reads as 0 once parsed.
    return (StringUtils.isEmpty(mRulesetGroupIndex) ? "0" : mRulesetGroupIndex);
  }

  public void setRulesetGroupIndex(String pRulesetGroupIndex) {
    this.mRulesetGroupIndex = pRulesetGroupIndex;
  }
  @Override
  public void release() {
    // Nulling every attribute makes a reused handler fall back to the defaults above instead of
    // keeping values from its previous use.
    super.release();
    setRulesetGroupType(null);
    setRulesetGroupIndex(null);
    setRulesetType(null);
    setRulesetIndex(null);
    setRuleType(null);
    setRuleIndex(null);
    setConditionType(null);
  }

}
