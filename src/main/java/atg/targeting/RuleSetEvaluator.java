package atg.targeting;

import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetContainer;
import atg.targeting.rules.RuleSetException;

/**
 * Base of the rule-based targeters: holds the rule set service and tests single targets against
 * its rules. Subclasses check their configuration in start(), which runs when the component
 * starts.
 */
public class RuleSetEvaluator extends GenericService implements RuleSetContainer
{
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
    if (mRuleSetService == null)
      mRuleSetService = new RuleSetService();
    mRuleSetService.setRuleSet(pRules);
  }

  public RuleSet getRules() throws RuleSetException {
    return getRuleSet();
  }

  /** The rule set of the rule set service, or null without one. */
  public RuleSet getRuleSet() throws RuleSetException {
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
      throw new ServiceException(exc.getMessage(), exc);
    }
  }

  /**
   * True when the rules accept pTarget. A rule that cannot be evaluated for the target rejects
   * it; a missing rule set is an error.
   */
  public boolean testTarget(Object pTarget, NameResolver pNameResolver) throws RuleSetException {
    RuleSet ruleSet = getRuleSet();
    if (ruleSet == null)
      throw new RuleSetException("No rule set in " + getAbsoluteName());
    RuleNode rules = ruleSet.getRules();
    try {
      return rules.testTarget(pTarget, pNameResolver);
    }
    catch (RuleException exc) {
      if (isLoggingDebug())
        logDebug("Rejected " + pTarget + ": " + exc.getMessage());
      return false;
    }
  }
}
