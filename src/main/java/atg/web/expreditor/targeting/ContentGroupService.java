/*
 * Turns the targeting tags' edit requests into changes on the rule set groups held by
 * TargetingExpressionService. Each method walks type, group index and rule set index through
 * getRulesetGroupAt and getRulesetAt, then applies one edit; new rule sets are always built with
 * this service.
 */
package atg.web.expreditor.targeting;

import atg.targeting.overrides.RulesetGroupType;

/**
 * The expression model of a content group's rules, with the editing steps the targeting tags
 * call: adding and deleting rule sets, rules and site filters. Groups and rule sets are named by
 * RulesetGroupType and index.
 */
public class ContentGroupService
  extends TargetingExpressionService
{
  /**
   * Adds an empty rule set: to the DEFAULT group for the DEFAULT type, otherwise as a new group of
   * the type holding that one rule set.
   */
  public void addRuleset(RulesetGroupType pType) {
    // The DEFAULT type relies on a group already being at index 0 and adds no new group.
    if (RulesetGroupType.isDefault(pType)) {
      getRulesetGroupAt(pType, 0).addRuleset(new RulesetObject(this));
      return;
    }
    RulesetGroup group = new RulesetGroup(this, pType);
    // The rule set is added before the group joins the type's list, so the list never gains an
    // empty new group.
    group.addRuleset(new RulesetObject(this));
    obtainGroupsByType(pType).add(group);
  }

  /** Adds an empty rule set at the end of a group. */
  public void addRulesetAtGroup(RulesetGroupType pType, int pGroupIndex) {
    getRulesetGroupAt(pType, pGroupIndex).addRuleset(new RulesetObject(this));
  }

  public void deleteRulesetAt(RulesetGroupType pType, int pGroupIndex, int pRulesetIndex) {
    getRulesetGroupAt(pType, pGroupIndex).deleteRulesetAt(pRulesetIndex);
  }

  /** Adds an empty accept (pAccept) or reject rule to a rule set. */
  public void addRuleAt(RulesetGroupType pType, int pGroupIndex, int pRulesetIndex, boolean pAccept) {
    getRulesetGroupAt(pType, pGroupIndex).getRulesetAt(pRulesetIndex).addRule(pAccept);
  }

  public void deleteRuleAt(RulesetGroupType pType, int pGroupIndex, int pRulesetIndex,
                           int pRuleIndex, boolean pAccept)
  {
    // The index and pAccept go on together to the rule set, which decides which of its rules the
    // index counts.
    getRulesetGroupAt(pType, pGroupIndex).getRulesetAt(pRulesetIndex).deleteRuleAt(pRuleIndex, pAccept);
  }

  /** Gives a rule set an empty site filter. */
  public void addSiteFilterAt(RulesetGroupType pType, int pGroupIndex, int pRulesetIndex) {
    getRulesetGroupAt(pType, pGroupIndex).getRulesetAt(pRulesetIndex).addSiteFilter();
  }

  public void deleteSiteFilterAt(RulesetGroupType pType, int pGroupIndex, int pRulesetIndex) {
    getRulesetGroupAt(pType, pGroupIndex).getRulesetAt(pRulesetIndex).deleteSiteFilter();
  }
}
