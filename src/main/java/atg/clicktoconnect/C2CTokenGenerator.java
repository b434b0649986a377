/*
 * Produces random tokens from 36 lowercase letters and digits, using one SecureRandom shared by
 * all instances, and remembers the latest token.
 */
package atg.clicktoconnect;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * Makes the call tokens of a session: each one unique and hard to guess, so that a call placed
 * from the page can be tied back to the visitor's session.
 */
public class C2CTokenGenerator implements Serializable
{
  private static final SecureRandom sRandom = new SecureRandom();
  private static final char[] DIGITS = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();

  /**
   * Read at each call, so a change affects only tokens generated after it.
   */
  private int mTokenLength = 16;
  public int getTokenLength() { return mTokenLength; }
  public void setTokenLength(int pLength) { mTokenLength = pLength; }

  private String mLastToken;
  public String getLastToken() { return mLastToken; }

  /**
   * Synchronized so that mLastToken always matches a token this instance returned, even under
   * concurrent calls.
   */
  public synchronized String generateToken() {
    // A length of 16 gives 36^16 possible tokens. A length of 0 yields an empty token, and a
    // negative length throws NegativeArraySizeException.
    char[] token = new char[mTokenLength];
    for (int i = 0; i < token.length; i++)
      token[i] = DIGITS[sRandom.nextInt(DIGITS.length)];
    mLastToken = new String(token);
    return mLastToken;
  }
}
