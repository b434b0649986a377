/*
 * Carries how many accounts a listing would return (count) and the most the manager lists at once
 * (limit).
 */
package atg.security;

/**
 * Thrown when a listing would give more accounts than the manager lists at once.
 */
public class TooManyAccountsException extends SecurityException
{
  int mCount;
  int mLimit;

  public TooManyAccountsException(String pMessage, int pCount, int pLimit)
  {
    super(pMessage);
    mCount = pCount;
    mLimit = pLimit;
  }
}
