package atg.security;

import java.util.Map;

/**
 * Checks a password against a set of rules.
 */
public interface PasswordRuleChecker {

  /**
   * @return true when the password meets every rule
   */
  public boolean checkRules(String pPassword, Map pMap);

  /**
   * @return the description of the last rule checked (the failing one after a failed check)
   */
  public String getLastRuleCheckedDescription();
}
