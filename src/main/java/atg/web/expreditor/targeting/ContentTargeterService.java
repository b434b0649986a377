/*
 * Makes every rule a ContentTargeterRuleObject and reorders rule sets inside one group by swapping
 * neighbours.
 */
package atg.web.expreditor.targeting;

import atg.targeting.overrides.RulesetGroupType;

import java.util.Collections;
import java.util.List;

/**
 * The expression model of a content targeter's rules: each rule is a ContentTargeterRuleObject
 * with content, people, time and environment parts, and the order of the rule sets can be changed.
 */
public class ContentTargeterService
  extends SiteTargetingExpressionService
{
  /**
   * This factory is where every rule the service creates gets its people, time and environment
   * parts.
   */
  protected ContentGroupRuleObject createRuleObject() {
    return new ContentTargeterRuleObject(this);
  }

  /** Swaps a rule set with the one above it (pUp) or below it; does nothing at either end. */
  public void moveRuleset(RulesetGroupType pType, int pGroupIndex, int pIndex, boolean pUp) {
    List rulesets = getRulesetGroupAt(pType, pGroupIndex).getRulesets();
    // Example: moving index 0 up gives other = -1, so nothing changes. pIndex itself must be a
    // valid index.
    int other = pUp ? pIndex - 1 : pIndex + 1;
    if (other < 0 || other >= rulesets.size())
      return;
    // The swap is made in the list that getRulesets returns, so it changes the stored order when
    // that list is the group's own.
    Collections.swap(rulesets, pIndex, other);
  }
}
