/*
 * Holds one type of rule set group: an ordered, mutable list of rule sets and a "sites" literal
 * expression whose text is the site id list. setSiteIds writes that text, and getSiteIds splits it
 * back through RulesetObject.splitIds.
 */
package atg.web.expreditor.targeting;

import atg.targeting.overrides.RulesetGroupType;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralConstruct;
import atg.ui.expreditor.LiteralExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of rule sets of one type. The DEFAULT group holds the rule sets that apply everywhere; a
 * SITE group holds rule sets that take their place on the sites its type expression lists (the
 * site ids separated by spaces or commas).
 */
public class RulesetGroup
{
  private RulesetGroupType mType;
  /**
   * Indexes given to getRulesetAt and deleteRulesetAt refer to this list, and a deletion shifts
   * every later rule set down by one.
   */
  private List mRulesets = new ArrayList();
  private LiteralExpression mTypeExpression;

  public RulesetGroup(TargetingExpressionService pService, RulesetGroupType pType) {
    mType = pType;
    // Without a service, the literal expression is created with a null context.
    mTypeExpression = (LiteralExpression)new LiteralConstruct("sites")
      .createExpression(pService == null ? null : pService.getJspExpressionContext());
  }

  public RulesetGroupType getType() {
    return mType;
  }

  /** The expression listing the sites of a SITE group. */
  public Expression getTypeExpression() {
    return mTypeExpression;
  }

  public void setSiteIds(String pSiteIds) {
    mTypeExpression.setValue(pSiteIds);
  }

  public String[] getSiteIds() {
    return RulesetObject.splitIds(mTypeExpression.getValue());
  }

  public int getNumRulesets() {
    return mRulesets.size();
  }

  public RulesetObject getRulesetAt(int pIndex) {
    return (RulesetObject)mRulesets.get(pIndex);
  }

  /** The rule sets, for iteration in a page. */
  public List getRulesets() {
    // Returns the list itself, not a copy, so changes made through it, such as a move by the
    // service, change the group.
    return mRulesets;
  }

  public void addRuleset(RulesetObject pRuleset) {
    mRulesets.add(pRuleset);
  }

  public void deleteRulesetAt(int pIndex) {
    mRulesets.remove(pIndex);
  }
}
