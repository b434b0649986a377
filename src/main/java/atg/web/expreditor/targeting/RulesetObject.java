/*
 * Holds the editable form of one rule set: accept and reject lists of rule objects made through
 * the service, an optional SiteFilter, and the RuleSet it was read from. The reading constructor
 * turns each parsed rule back into trimmed text, and the site tree's constant nodes into one
 * space-separated id string. toRuleSet goes the other way. It reparses each edited rule, copies
 * includes and sort order from the rule set as read, and turns the id string back into constant
 * nodes through splitIds.
 */
package atg.web.expreditor.targeting;

import atg.core.util.StringUtils;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.SiteRuleTree;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralConstruct;
import atg.ui.expreditor.LiteralExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * One rule set being edited: its accept and reject rules, its optional site filter, and the parts
 * of the rule set text (includes, sort order) that the editor keeps as they were read.
 */
public class RulesetObject
{
  /**
   * Every rule added goes through this service, and the site filter takes its expression context
   * from it.
   */
  private TargetingExpressionService mService;
  /**
   * Raw list whose elements the getters cast to ContentGroupRuleObject; addRule is the only method
   * here that adds to it, and getAcceptRules hands out this same list, not a copy.
   */
  private List mAcceptRules = new ArrayList();
  private List mRejectRules = new ArrayList();
  /**
   * Null while the rule set has no site filter; toRuleSet then writes none.
   */
  private SiteFilter mSiteFilter;
  /** The rule set as read, for the parts that are not edited. */
  private RuleSet mReadRuleSet;

  public RulesetObject(TargetingExpressionService pService) {
    mService = pService;
  }

  /** Creates the editable form of a rule set that was read from text. */
  public RulesetObject(TargetingExpressionService pService, RuleSet pRuleSet) {
    this(pService);
    mReadRuleSet = pRuleSet;
    // Each parsed rule is rendered with toString and trimmed, then stored as the text of a new
    // rule object in the same position, so the editor works on text rather than on the parsed
    // node.
    for (int i = 0; i < pRuleSet.getNumAccepts(); i++)
      addRule(true).setRuleText(pRuleSet.getAccept(i).toString().trim());
    for (int i = 0; i < pRuleSet.getNumRejects(); i++)
      addRule(false).setRuleText(pRuleSet.getReject(i).toString().trim());
    // Only ConstantRuleNode children of the site tree become ids; other node kinds are skipped.
    // Example: constant nodes "s1" and "s2" give "s1 s2", which splitIds later splits back into
    // two ids.
    if (pRuleSet.getSiteFilter() != null) {
      SiteFilter filter = addSiteFilter();
      SiteRuleTree tree = pRuleSet.getSiteFilter();
      StringBuffer ids = new StringBuffer();
      for (int i = 0; i < tree.getNumNodes(); i++) {
        if (tree.getNode(i) instanceof ConstantRuleNode) {
          // The constant's value is read with evaluate, passing no context.
          Object id = ((ConstantRuleNode)tree.getNode(i)).evaluate(null, null);
          // A space goes before every id but the first, so the string has no leading separator.
          if (ids.length() > 0)
            ids.append(' ');
          ids.append(id);
        }
      }
      filter.setSiteIds(ids.toString());
    }
  }

  public int getNumAcceptRules() {
    return mAcceptRules.size();
  }

  public int getNumRejectRules() {
    return mRejectRules.size();
  }

  public ContentGroupRuleObject getAcceptRuleAt(int pIndex) {
    return (ContentGroupRuleObject)mAcceptRules.get(pIndex);
  }

  public ContentGroupRuleObject getRejectRuleAt(int pIndex) {
    return (ContentGroupRuleObject)mRejectRules.get(pIndex);
  }

  /** The accept rules, for iteration in a page. */
  public List getAcceptRules() {
    return mAcceptRules;
  }

  /** The reject rules, for iteration in a page. */
  public List getRejectRules() {
    return mRejectRules;
  }

  /** Adds an empty accept or reject rule at the end and returns it. */
  public ContentGroupRuleObject addRule(boolean pAccept) {
    ContentGroupRuleObject rule = mService.createRuleObject();
    (pAccept ? mAcceptRules : mRejectRules).add(rule);
    return rule;
  }

  /** Removes the accept or reject rule at pIndex. */
  public void deleteRuleAt(int pIndex, boolean pAccept) {
    (pAccept ? mAcceptRules : mRejectRules).remove(pIndex);
  }

  public SiteFilter getSiteFilter() {
    return mSiteFilter;
  }

  /** Gives the rule set an empty site filter, unless it has one. */
  public SiteFilter addSiteFilter() {
    // Calling this again returns the existing filter, so ids already entered are kept.
    if (mSiteFilter == null)
      mSiteFilter = new SiteFilter(mService);
    return mSiteFilter;
  }

  public void deleteSiteFilter() {
    // After this toRuleSet writes no site filter, and the ids entered are gone.
    mSiteFilter = null;
  }

  /**
   * Builds the rule set from the edited rules; rules that cannot be read add a
   * TargetingValidationException to pErrors and are left out.
   */
  public RuleSet toRuleSet(List pErrors) {
    RuleSet ruleSet = new RuleSet();
    // Includes and sort order are not edited, so they are copied from the rule set as read; a rule
    // set made with the one-argument constructor has neither.
    if (mReadRuleSet != null) {
      for (int i = 0; i < mReadRuleSet.getNumIncludes(); i++)
        ruleSet.addInclude(mReadRuleSet.getInclude(i));
      ruleSet.setSortby(mReadRuleSet.getSortby());
    }
    for (int i = 0; i < mAcceptRules.size(); i++) {
      // The null check keeps an unreadable rule out, and the loop goes on, so later rules are
      // still built and their errors collected in the same pass.
      RuleNode rule = getAcceptRuleAt(i).getRule(pErrors);
      if (rule != null)
        ruleSet.addAccept(rule);
    }
    for (int i = 0; i < mRejectRules.size(); i++) {
      RuleNode rule = getRejectRuleAt(i).getRule(pErrors);
      if (rule != null)
        ruleSet.addReject(rule);
    }
    // A filter with no ids still writes an empty site tree rather than no filter.
    if (mSiteFilter != null)
      ruleSet.setSiteFilter(mSiteFilter.toRuleTree());
    return ruleSet;
  }

  /**
   * The site filter of a rule set: the ids of the sites whose items the rule set may return, edited
   * as one expression holding the ids separated by spaces or commas.
   */
  public static class SiteFilter
  {
    private LiteralExpression mExpression;

    SiteFilter(TargetingExpressionService pService) {
      // With no service the literal expression is created with a null context.
      mExpression = (LiteralExpression)new LiteralConstruct("sites")
        .createExpression(pService == null ? null : pService.getJspExpressionContext());
    }

    public Expression getExpression() {
      return mExpression;
    }

    public void setSiteIds(String pSiteIds) {
      mExpression.setValue(pSiteIds);
    }

    /** The site ids the expression holds. */
    public String[] getSiteIds() {
      // Example: a value of "s1, s2  s3" gives the three ids s1, s2 and s3.
      return splitIds(mExpression.getValue());
    }

    SiteRuleTree toRuleTree() {
      SiteRuleTree tree = new SiteRuleTree();
      String[] ids = getSiteIds();
      for (int i = 0; i < ids.length; i++)
        tree.addNode(new ConstantRuleNode(ids[i]));
      return tree;
    }
  }

  /** Splits a list of ids separated by spaces or commas. */
  static String[] splitIds(Object pValue) {
    // Null, empty or whitespace-only values give an empty array instead of an array holding one
    // empty id.
    if (pValue == null || StringUtils.isBlank(pValue.toString()))
      return new String[0];
    // Trimming first keeps leading whitespace from producing an empty first element; any run of
    // commas and whitespace is one separator. Example: " a,,b c " gives a, b and c.
    return pValue.toString().trim().split("[\\s,]+");
  }
}
