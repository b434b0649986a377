/*
 * Runs the rules in array order and stops at the first rule the password fails. Each rule's
 * description is recorded before that rule is checked. After a failure,
 * getLastRuleCheckedDescription therefore names the failing rule; after a success it names the
 * final rule.
 */
package atg.security;

import java.util.Map;

/**
 * Checks a password against its configured rules, in order, stopping at the first rule not met.
 * The description of the last rule checked tells the user why a password was refused. A disabled
 * checker is not consulted by its callers.
 */
public class PasswordRuleCheckerImpl implements PasswordRuleChecker {

  private boolean mEnabled = true;
  private PasswordRule[] mRules = new PasswordRule[0];
  private String mLastRuleCheckedDescription;

  public boolean isEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

  public PasswordRule[] getRules() { return mRules; }

  public void setRules(PasswordRule[] pRules) {
    // A null array becomes an empty one, and checkRules then accepts every password.
    mRules = (pRules == null) ? new PasswordRule[0] : pRules;
  }

  /**
   * @return the description of the last rule checked
   */
  public String getLastRuleCheckedDescription() {
    return mLastRuleCheckedDescription;
  }

  public boolean checkRules(String pPassword, Map pMap) {
    // Cleared first so that an empty rule list leaves null rather than the description from an
    // earlier call.
    mLastRuleCheckedDescription = null;
    for (PasswordRule rule : mRules) {
      mLastRuleCheckedDescription = rule.getRuleDescription();
      if (!rule.checkRule(pPassword, pMap))
        return false;
    }
    return true;
  }

  /**
   * Form used by callers that pass a reason string; the reason is not filled in.
   */
  public boolean checkRules(String pPassword, Object pReason) {
    // pReason is ignored and no map is passed, so any rule that reads the map gets null.
    return checkRules(pPassword, (Map) null);
  }
}
