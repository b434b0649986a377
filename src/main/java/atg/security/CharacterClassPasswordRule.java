/*
 * Counts the digits and letters of a password and passes it when both counts reach their minimums;
 * characters of any other kind count toward neither.
 */
package atg.security;

import java.util.Map;

/**
 * A password must contain at least the configured number of digits and of letters.
 */
public class CharacterClassPasswordRule implements PasswordRule {

  private int mMinDigits = 1;
  private int mMinLetters = 1;
  private String mRuleDescription;

  public int getMinDigits() { return mMinDigits; }
  public void setMinDigits(int pMinDigits) { mMinDigits = pMinDigits; }

  public int getMinLetters() { return mMinLetters; }
  public void setMinLetters(int pMinLetters) { mMinLetters = pMinLetters; }

  public void setRuleDescription(String pRuleDescription) { mRuleDescription = pRuleDescription; }

  /**
   * A configured description wins; otherwise one is built from the current minimums, for example
   * "at least 1 letter(s) and 1 digit(s)" with the defaults.
   */
  public String getRuleDescription() {
    if (mRuleDescription != null)
      return mRuleDescription;
    return "Password must contain at least " + mMinLetters + " letter(s) and " + mMinDigits + " digit(s).";
  }

  public boolean checkRule(String pPassword, Map pMap) {
    // A null password never passes.
    if (pPassword == null)
      return false;
    int digits = 0;
    int letters = 0;
    for (int i = 0; i < pPassword.length(); i++) {
      char c = pPassword.charAt(i);
      if (Character.isDigit(c))
        digits++;
      else if (Character.isLetter(c))
        letters++;
    }
    // For "abc12!" the counts are 3 letters and 2 digits, which passes the defaults of 1 and 1;
    // "abcdef" fails with 0 digits.
    return digits >= mMinDigits && letters >= mMinLetters;
  }
}
