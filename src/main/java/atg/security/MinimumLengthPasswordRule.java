/*
 * Accepts a password only when it has at least the configured number of characters, 8 by default.
 * The user sees the configured description or, when none is set, one built from the current
 * minimum.
 */
package atg.security;

import java.util.Map;

/**
 * A password must have at least the configured number of characters.
 */
public class MinimumLengthPasswordRule implements PasswordRule {

  private int mMinPasswordLength = 8;
  private String mRuleDescription;

  public int getMinPasswordLength() { return mMinPasswordLength; }
  public void setMinPasswordLength(int pMinPasswordLength) { mMinPasswordLength = pMinPasswordLength; }

  public void setRuleDescription(String pRuleDescription) { mRuleDescription = pRuleDescription; }

  public String getRuleDescription() {
    if (mRuleDescription != null)
      return mRuleDescription;
    return "Password must be at least " + mMinPasswordLength + " characters long.";
  }

  public boolean checkRule(String pPassword, Map pMap) {
    // A null password always fails. Length counts chars, so "abcdefg" (7) fails the default
    // minimum of 8.
    return pPassword != null && pPassword.length() >= mMinPasswordLength;
  }
}
