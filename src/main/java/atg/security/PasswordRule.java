package atg.security;

import java.util.Map;

/**
 * One rule a new password must meet.
 */
public interface PasswordRule {

  /**
   * @param pPassword the password to check
   * @param pMap other values a rule may need (for example the login); may be null
   * @return true when the password meets the rule
   */
  public boolean checkRule(String pPassword, Map pMap);

  /**
   * @return a description of the rule for the user
   */
  public String getRuleDescription();
}
