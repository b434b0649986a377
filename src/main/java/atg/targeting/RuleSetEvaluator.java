/*
 * The rule set used always comes from getRuleSet, which checks the current site's override map
 * before the rule set service, so testTarget and the targeters see the same rules. setRules fills
 * or creates the service, and setOverriddenRules parses the override text into the map.
 * doStartService runs start and turns a TargetingException from it into a ServiceException.
 */
package atg.targeting;

import atg.multisite.SiteContextManager;
import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetContainer;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RuleSetException;
import atg.targeting.rules.RulesFileParseException;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the rule-based targeters: holds the rule set service and tests single targets against
 * its rules. Subclasses check their configuration in start(), which runs when the component
 * starts.
 */
public class RuleSetEvaluator extends GenericService implements RuleSetContainer
{
  /**
   * Null until it is configured or until setRules creates one.
   */
  RuleSetService mRuleSetService;

  public RuleSetService getRuleSetService() {
    return mRuleSetService;
  }

  public void setRuleSetService(RuleSetService pRuleSetService) {
    mRuleSetService = pRuleSetService;
  }

  /**
   * Sets the rule set given in the component's own configuration (the rules property that the
   * targeting form handlers edit): it becomes the rule set of the rule set service, which is
   * created when the targeter has none.
   */
  public void setRules(RuleSet pRules) {
    // Created on demand so a targeter with no service still takes rules from a form.
    if (mRuleSetService == null)
      mRuleSetService = new RuleSetService();
    mRuleSetService.setRuleSet(pRules);
  }

  public RuleSet getRules() throws RuleSetException {
    return getRuleSet();
  }

  /**
   * The raw override text as last set, returned unchanged by getOverriddenRules.
   */
  String mOverriddenRules;
  /**
   * Maps each site id to its parsed rule set; it is replaced as a whole, never changed in place.
   */
  Map mOverriddenRuleSets = new HashMap();

  /**
   * Sets the rule sets that take the place of the rules on some sites (the overriddenRules
   * property that the site targeting form handler edits): entries "siteId siteId=&lt;ruleset&gt;...",
   * separated by commas, with a comma inside an entry doubled.
   */
  public void setOverriddenRules(String pOverriddenRules) {
    Map ruleSets = new HashMap();
    if (pOverriddenRules != null) {
      StringBuffer entry = new StringBuffer();
      // Runs one place past the end, where a comma is assumed, so the last entry is handled
      // without extra code after the loop.
      for (int i = 0; i <= pOverriddenRules.length(); i++) {
        char c = (i < pOverriddenRules.length()) ? pOverriddenRules.charAt(i) : ',';
        // ",," is one literal comma: "a=<x>,,y</x>" yields the entry "a=<x>,y</x>".
        if (c == ',' && i + 1 < pOverriddenRules.length() && pOverriddenRules.charAt(i + 1) == ',') {
          entry.append(',');
          i++;
        }
        else if (c == ',') {
          String text = entry.toString().trim();
          entry.setLength(0);
          // Empty entries, as from ",," at the start or a trailing comma, are skipped.
          if (text.length() == 0)
            continue;
          // Only the first '=' splits an entry, so the rule set may contain '=' but the site ids
          // may not.
          int eq = text.indexOf('=');
          // A bad entry throws before the fields are set, so the overrides in use so far stay in
          // place.
          if (eq < 0)
            throw new IllegalArgumentException("A site override is written \"siteId siteId=<ruleset>...\", not " + text);
          RuleSet ruleSet;
          try {
            ruleSet = new RuleSetBuilder().parseRuleSet(new StringReader(text.substring(eq + 1)));
          }
          catch (RulesFileParseException exc) {
            throw new IllegalArgumentException("Bad site override " + text + ": " + exc.getMessage(), exc);
          }
          // The ids are split on runs of whitespace: "s1  s2=<ruleset>...</ruleset>" gives s1 and
          // s2 one parsed rule set, shared by both. An id that appears again later is given the
          // later rule set.
          String[] siteIds = text.substring(0, eq).trim().split("[\\s]+");
          for (int s = 0; s < siteIds.length; s++)
            ruleSets.put(siteIds[s], ruleSet);
        }
        else
          entry.append(c);
      }
    }
    // Both fields are set only after the whole text has parsed.
    mOverriddenRules = pOverriddenRules;
    mOverriddenRuleSets = ruleSets;
  }

  public String getOverriddenRules() {
    return mOverriddenRules;
  }

  /**
   * The rule set for the current site: its override when it has one, otherwise the rule set of
   * the rule set service, or null without one.
   */
  public RuleSet getRuleSet() throws RuleSetException {
    String siteId = SiteContextManager.getCurrentSiteId();
    // containsKey is used instead of a null test, so a site with an override always gets it.
    if (siteId != null && mOverriddenRuleSets.containsKey(siteId))
      return (RuleSet)mOverriddenRuleSets.get(siteId);
    // Sites without an override, and calls without a current site, use the service's rule set.
    return (mRuleSetService == null) ? null : mRuleSetService.getRuleSet();
  }

  /** Checks the configuration when the component starts. */
  public void start() throws TargetingException {
  }

  public void doStartService() throws ServiceException {
    try {
      start();
    }
    catch (TargetingException exc) {
      // The TargetingException is kept as the cause, so a failed start shows the reason.
      throw new ServiceException(exc.getMessage(), exc);
    }
  }

  /**
   * True when the rules accept pTarget. A rule that cannot be evaluated for the target rejects
   * it; a missing rule set is an error.
   */
  public boolean testTarget(Object pTarget, NameResolver pNameResolver) throws RuleSetException {
    RuleSet ruleSet = getRuleSet();
    // A missing rule set is an error here, not a rejection.
    if (ruleSet == null)
      throw new RuleSetException("No rule set in " + getAbsoluteName());
    RuleNode rules = ruleSet.getRules();
    try {
      return rules.testTarget(pTarget, pNameResolver);
    }
    catch (RuleException exc) {
      // A RuleException rejects only this target; it is logged at debug level and not thrown.
      if (isLoggingDebug())
        logDebug("Rejected " + pTarget + ": " + exc.getMessage());
      return false;
    }
  }
}
