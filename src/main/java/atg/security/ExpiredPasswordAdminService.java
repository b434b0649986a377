/*
 * Works from a table of change times in milliseconds: passwordChanged writes the current time and
 * isPasswordExpired reads it back. A missing or unreadable entry counts as expired, so a login
 * that has never changed its password must change it first.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.util.Properties;

/**
 * Tells whether an admin login's password has expired: it has when the login has no recorded
 * password change, or its last change is more than maxPasswordAge days old. A maxPasswordAge of 0
 * or less lets recorded passwords never expire. Changes are recorded with
 * {@link #passwordChanged}; configured as <code>passwordChangeTimes=login=milliseconds,...</code>.
 */
public class ExpiredPasswordAdminService extends GenericService
{
  /**
   * Milliseconds in a day: 86,400,000.
   */
  static final long DAY = 24L * 60 * 60 * 1000;

  int mMaxPasswordAge = 90;
  Properties mPasswordChangeTimes = new Properties();

  /** Days a password stays valid after it was changed */
  public int getMaxPasswordAge() { return mMaxPasswordAge; }
  public void setMaxPasswordAge(int pMaxPasswordAge) { mMaxPasswordAge = pMaxPasswordAge; }

  /** login -> time of the last password change, in milliseconds */
  public Properties getPasswordChangeTimes() { return mPasswordChangeTimes; }
  public void setPasswordChangeTimes(Properties pPasswordChangeTimes) {
    mPasswordChangeTimes = (pPasswordChangeTimes == null) ? new Properties() : pPasswordChangeTimes;
  }

  /**
   * True if pLogin has to change its password before it goes on.
   */
  public boolean isPasswordExpired(String pLogin)
  {
    // A null login is never reported as expired.
    if (pLogin == null)
      return false;
    String changed = mPasswordChangeTimes.getProperty(pLogin);
    boolean expired;
    if (changed == null)
      expired = true;
    else if (mMaxPasswordAge <= 0)
      expired = false;
    else {
      try {
        // DAY is a long, so the product is computed as a long: 90 days is 7,776,000,000 ms, beyond
        // the int range. With the default of 90, a change 91 days ago has expired and one 89 days
        // ago hasn't.
        expired = System.currentTimeMillis() - Long.parseLong(changed.trim()) > mMaxPasswordAge * DAY;
      }
      catch (NumberFormatException e) {
        if (isLoggingError())
          logError("bad password change time for " + pLogin + ": " + changed);
        // An unparseable time counts as expired, so the login has to set a new password.
        expired = true;
      }
    }
    if (isLoggingDebug())
      logDebug("password of " + pLogin + (expired ? " has expired" : " is valid"));
    return expired;
  }

  /**
   * Records that pLogin changed its password now.
   */
  public void passwordChanged(String pLogin)
  {
    // Overwrites any earlier time recorded for pLogin.
    mPasswordChangeTimes.setProperty(pLogin, String.valueOf(System.currentTimeMillis()));
  }
}
