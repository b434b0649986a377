/*
 * Static helpers shared by the rules editor: tests on the tags that mark show rules, hide rules
 * and clauses; a climb from any node to the clause that holds it; and a comparison of edited rule
 * sets with stored rules text, which parses the text and compares the two sets.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.RulesFileParseException;

import java.io.StringReader;

/**
 * Helpers over the rule trees that the rules editor builds: the tags that
 * mark show and hide rules and their clauses, and comparing rule sets with
 * their stored text.
 */
public class RuleUtils implements RuleTags
{
  //-------------------------------------
  /** True if the tag marks a rule that shows content (an accept rule) */
  public static boolean isShowRuleMarker(String pTag)
  {
    return TAG_ACCEPTS_RULE.equals(pTag);
  }

  /** True if the tag marks a rule that hides content (a reject rule) */
  public static boolean isHideRuleMarker(String pTag)
  {
    return TAG_REJECTS_RULE.equals(pTag);
  }

  /** True if the tag marks one of the clauses of a rule */
  public static boolean isClauseMarker(String pTag)
  {
    // These are the four clause tags that RuleInfo accepts at the top of a rule.
    return TAG_CONTENT.equals(pTag) || TAG_PEOPLE.equals(pTag) ||
      TAG_CALENDAR.equals(pTag) || TAG_ENVIRONMENT.equals(pTag);
  }

  //-------------------------------------
  /**
   * Find the clause that holds a rule node: the nearest node, from the node
   * itself up, that is tagged as a clause or whose parent is the top rule.
   * Returns null for a node that is in no rule.
   */
  public static RuleTree findEnclosingClause(RuleNode pNode)
  {
    RuleNode node = pNode;
    while (node != null) {
      // A node stops the climb if it is a tree tagged as a clause, or a tree whose parent has no
      // parent, meaning a direct child of the top rule. For example, a condition three levels
      // inside a content clause climbs until it reaches that tagged clause.
      RuleTree parent = node.getParent();
      if (node instanceof RuleTree &&
          (isClauseMarker(node.getTag()) ||
           (parent != null && parent.getParent() == null)))
        return (RuleTree) node;
      node = parent;
    }
    return null;
  }

  //-------------------------------------
  /** True if the rule set has no accept rules, reject rules or includes */
  public static boolean isRuleSetEmpty(RuleSet pRuleSet)
  {
    return (pRuleSet.getNumAccepts() == 0 && pRuleSet.getNumRejects() == 0 &&
            pRuleSet.getNumIncludes() == 0);
  }

  //-------------------------------------
  /**
   * Compare edited rule sets with the rules text stored in a configuration.
   * No rule sets (or only empty ones) equal a null or empty text; rules text
   * that cannot be read equals nothing.
   */
  public static boolean ruleSetsEqual(RuleSet[] pRuleSets, String pRules)
  {
    // Whitespace-only text counts as no text.
    boolean noText = (pRules == null || pRules.trim().length() == 0);
    boolean noSets = true;
    if (pRuleSets != null) {
      for (int i = 0; i < pRuleSets.length; i++) {
        // Null and empty rule sets do not count as content.
        if (pRuleSets[i] != null && !isRuleSetEmpty(pRuleSets[i]))
          noSets = false;
      }
    }
    if (noText || noSets)
      return noText && noSets;
    // Arrays of several sets are never equal, even if only one of them has rules, because the text
    // holds a single rule set.
    if (pRuleSets.length != 1)
      return false;

    try {
      RuleSet stored = new RuleSetBuilder().parseRuleSet(new StringReader(pRules));
      return stored.equals(pRuleSets[0]);
    }
    catch (RulesFileParseException rfpe) {
      // Text that does not parse never equals any rule set.
      return false;
    }
  }
}
