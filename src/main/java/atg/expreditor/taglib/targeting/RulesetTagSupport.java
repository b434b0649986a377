/*
 * Base for tags that change rulesets in an expression model. It holds the model and the position
 * of the target as strings for group type, group index, ruleset index and rule index, plus an
 * accept-rule flag. Subclasses read these attributes in their tag methods and parse the indices
 * themselves, for example with Integer.parseInt, so a malformed value fails only when a subclass
 * uses it.
 */
package atg.expreditor.taglib.targeting;

import atg.web.expreditor.ExpressionModel;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Base class for all of the rule modification tags.  The index values are stored
 * rather than the rulesetGroup or ruleset template objects themselves.</p>
 * 
 */
public class RulesetTagSupport extends TagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/RulesetTagSupport.java#3 $$Change: 788278 $";

  /**
   * Subclasses cast this model to the concrete type they need, as MoveRulesetTag does with
   * ContentTargeterService.
   */
  private ExpressionModel mExpressionModel;
  
  /* Indices are kept as strings and parsed by the subclasses as needed. */
  private String mRulesetGroupIndex;
  private String mRulesetGroupType;
  private String mRulesetIndex;
  private String mRuleIndex;

  private boolean mAcceptRule;

  public void setExpressionModel(ExpressionModel pExpressionModel) {
    mExpressionModel = pExpressionModel;
  }

  public ExpressionModel getExpressionModel() {
    return mExpressionModel;
  }
  
  public String getRulesetGroupIndex() {
    return mRulesetGroupIndex;
  }

  public void setRulesetGroupIndex(String pRulesetGroupIndex) {
    this.mRulesetGroupIndex = pRulesetGroupIndex;
  }

  public String getRulesetGroupType() {
    return mRulesetGroupType;
  }

  public void setRulesetGroupType(String pRulesetGroupType) {
    mRulesetGroupType = pRulesetGroupType;
  }

  public void setRulesetIndex(String pRulesetIndex) {
    mRulesetIndex = pRulesetIndex;
  }

  public String getRulesetIndex() {
    return mRulesetIndex;
  }

  public void setRuleIndex(String pRuleIndex) {
    mRuleIndex = pRuleIndex;
  }

  public String getRuleIndex() {
    return mRuleIndex;
  }

  public boolean isAcceptRule() {
    return mAcceptRule;
  }

  public void setAcceptRule(boolean pAcceptRule) {
    this.mAcceptRule = pAcceptRule;
  }

  @Override
  public void release() {
    super.release();
    // Drops the model reference and the ruleset and rule indices before the container reuses the
    // handler.
    setExpressionModel(null);
    setRulesetIndex(null);
    setRuleIndex(null);
  }

}
