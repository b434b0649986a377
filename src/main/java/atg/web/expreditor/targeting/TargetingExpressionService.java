package atg.web.expreditor.targeting;

import atg.core.util.StringUtils;
import atg.targeting.TargetingValidationException;
import atg.targeting.overrides.RulesetGroupType;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The expression model of a targeting resolver's rules: the rule sets of its rules text, grouped by
 * RulesetGroupType, each rule an expression the expression editor changes. setExpressionText reads
 * the rules text (one or more &lt;ruleset&gt; elements, one after another) into the DEFAULT group;
 * getExpressionText writes the DEFAULT group back in the same format.
 */
public class TargetingExpressionService
  extends ExpressionModel
{
  /** RulesetGroupType to the List of its RulesetGroups. */
  private Map mRulesetGroups = new HashMap();

  /** The text last read, returned as is while it could not be read. */
  private String mUnreadText;
  TargetingValidationException mReadError;

  //-------------------------------------
  /** The targeting context of the rules: the repository and item type being targeted. */
  public JspTargetingExpressionContext getTargetingContext() {
    return (JspTargetingExpressionContext)getJspExpressionContext();
  }

  //-------------------------------------
  /** Creates an empty rule of the kind this service edits. */
  protected ContentGroupRuleObject createRuleObject() {
    return new ContentGroupRuleObject(this);
  }

  /** The groups of a type, created empty on first use. */
  public List obtainGroupsByType(RulesetGroupType pType) {
    List groups = (List)mRulesetGroups.get(pType);
    if (groups == null) {
      groups = new ArrayList();
      mRulesetGroups.put(pType, groups);
    }
    return groups;
  }

  /** The group of a type at pIndex; the DEFAULT group is created when asked for. */
  public RulesetGroup getRulesetGroupAt(RulesetGroupType pType, int pIndex) {
    List groups = obtainGroupsByType(pType);
    if (RulesetGroupType.isDefault(pType) && groups.isEmpty() && pIndex == 0)
      groups.add(new RulesetGroup(this, pType));
    return (RulesetGroup)groups.get(pIndex);
  }

  /** The rule set at pIndex of the first group of a type. */
  public RulesetObject getRulesetAt(RulesetGroupType pType, int pIndex) {
    return getRulesetGroupAt(pType, 0).getRulesetAt(pIndex);
  }

  /** Finds the expression with the identifier pIdentifier in the tree under pRoot. */
  public Expression findExpression(Expression pRoot, String pIdentifier) {
    return DEFAULT_EXPRESSION_FINDER.findExpression(pRoot, pIdentifier);
  }

  //-------------------------------------
  /** Reads the rules text into the DEFAULT group, replacing what was edited. */
  public void setExpressionText(String pText) {
    mRulesetGroups.clear();
    mUnreadText = null;
    mReadError = null;
    RulesetGroup group = getRulesetGroupAt(RulesetGroupType.DEFAULT, 0);
    try {
      List ruleSets = readRuleSets(pText);
      for (int i = 0; i < ruleSets.size(); i++)
        group.addRuleset(new RulesetObject(this, (RuleSet)ruleSets.get(i)));
    }
    catch (RulesFileParseException exc) {
      mUnreadText = pText;
      mReadError = new TargetingValidationException(exc.getMessage(), exc);
      if (isLoggingError())
        logError("Cannot read the rules: " + pText, exc);
    }
  }

  /** Reads the rule sets of a rules text, one after another. */
  protected List readRuleSets(String pText) throws RulesFileParseException {
    List ruleSets = new ArrayList();
    if (StringUtils.isBlank(pText))
      return ruleSets;
    // each rule set starts with <ruleset>; an include inside one is written <ruleset src=...>
    String text = pText.trim();
    int start = 0;
    while (start < text.length()) {
      int end = text.indexOf("<ruleset>", start + 1);
      if (end < 0)
        end = text.length();
      ruleSets.add(new RuleSetBuilder().parseRuleSet(new StringReader(text.substring(start, end))));
      start = end;
    }
    return ruleSets;
  }

  /** The rules text of the DEFAULT group; empty when it has no rule set. */
  public String getExpressionText() {
    if (mUnreadText != null)
      return mUnreadText;
    return writeRuleSets(getRulesetGroupAt(RulesetGroupType.DEFAULT, 0), null);
  }

  /** Writes the rule sets of a group one after another. */
  protected String writeRuleSets(RulesetGroup pGroup, List pErrors) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < pGroup.getNumRulesets(); i++)
      buf.append(pGroup.getRulesetAt(i).toRuleSet(pErrors).toString());
    return buf.toString();
  }

  /** Checks every rule of every group; returns the errors found, or an empty array. */
  public TargetingValidationException[] validateTargeter() {
    List errors = new ArrayList();
    if (mReadError != null)
      errors.add(mReadError);
    RulesetGroupType[] types = RulesetGroupType.values();
    for (int t = 0; t < types.length; t++) {
      List groups = obtainGroupsByType(types[t]);
      for (int g = 0; g < groups.size(); g++)
        writeRuleSets((RulesetGroup)groups.get(g), errors);
    }
    return (TargetingValidationException[])errors.toArray(new TargetingValidationException[errors.size()]);
  }

  /** Clears the edited rule sets along with the expression. */
  public void reset() {
    super.reset();
    mRulesetGroups.clear();
    mUnreadText = null;
    mReadError = null;
  }
}
