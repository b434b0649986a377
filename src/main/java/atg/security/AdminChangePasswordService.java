/*
 * Checks each condition in turn and stops at the first one that fails, recording its reason
 * through fail. Only when every check passes is the accounts table written and the change
 * reported. Before the check, the current password is put in the form the authority's login
 * expects; the new password is stored in the form encrypt gives. Both forms depend on the hasher,
 * which is read from the userAuthority on every call.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Changes an admin login's password. The login and its current password are checked with the
 * userAuthority; the new password must match its confirmation, differ from the current one and
 * meet the passwordRuleChecker's rules. The new password is stored, hashed with the authority's
 * hasher, in the accounts (login -> stored password) the authority logs in against, and the
 * change is recorded with the expiredPasswordAdminService. When a change is refused,
 * failureReason tells why.
 */
public class AdminChangePasswordService extends GenericService
{
  LoginUserAuthority mUserAuthority;
  Properties mAccounts;
  PasswordRuleChecker mPasswordRuleChecker;
  ExpiredPasswordAdminService mExpiredPasswordAdminService;
  /**
   * Per call: cleared at the start of changePassword and set only by fail.
   */
  String mFailureReason;

  public LoginUserAuthority getUserAuthority() { return mUserAuthority; }
  public void setUserAuthority(LoginUserAuthority pUserAuthority) { mUserAuthority = pUserAuthority; }

  /** login -> stored password; the same table the userAuthority logs in against */
  public Properties getAccounts() { return mAccounts; }
  public void setAccounts(Properties pAccounts) { mAccounts = pAccounts; }

  public PasswordRuleChecker getPasswordRuleChecker() { return mPasswordRuleChecker; }
  public void setPasswordRuleChecker(PasswordRuleChecker pPasswordRuleChecker) {
    mPasswordRuleChecker = pPasswordRuleChecker;
  }

  public ExpiredPasswordAdminService getExpiredPasswordAdminService() {
    return mExpiredPasswordAdminService;
  }
  public void setExpiredPasswordAdminService(ExpiredPasswordAdminService pService) {
    mExpiredPasswordAdminService = pService;
  }

  /** Why the last change was refused, or null if it succeeded */
  public String getFailureReason() { return mFailureReason; }

  /**
   * Changes pLogin's password from pCurrentPassword to pNewPassword.
   * @return true if the password was changed
   */
  public synchronized boolean changePassword(String pLogin, String pCurrentPassword,
                                             String pNewPassword, String pConfirmNewPassword)
  {
    // Cleared first so that the reason left by an earlier refused call isn't reported after a
    // success.
    mFailureReason = null;
    if (mUserAuthority == null || mAccounts == null) {
      return fail("No user authority or accounts are configured");
    }
    // The login must already be a key of accounts. The authority then checks the hashed current
    // password against a new User, so no existing user's identity changes here.
    if (pLogin == null || pLogin.length() == 0 || mAccounts.getProperty(pLogin) == null
        || pCurrentPassword == null
        || !mUserAuthority.login(new User(), pLogin, hashForLogin(pLogin, pCurrentPassword), null)) {
      return fail("The user name or current password is not valid");
    }
    if (pNewPassword == null || pNewPassword.length() == 0) {
      return fail("The new password is empty");
    }
    if (!pNewPassword.equals(pConfirmNewPassword)) {
      return fail("The new password and its confirmation do not match");
    }
    // Compared in clear text, before any hashing.
    if (pNewPassword.equals(pCurrentPassword)) {
      return fail("The new password must differ from the current password");
    }
    // The rules are skipped when there is no checker or when the checker is a disabled
    // PasswordRuleCheckerImpl; any other checker is always consulted.
    if (mPasswordRuleChecker != null
        && !(mPasswordRuleChecker instanceof PasswordRuleCheckerImpl
             && !((PasswordRuleCheckerImpl) mPasswordRuleChecker).isEnabled())) {
      Map values = new HashMap();
      // The rules receive the login under the key "login" along with the password.
      values.put("login", pLogin);
      if (!mPasswordRuleChecker.checkRules(pNewPassword, values)) {
        // Only a PasswordRuleCheckerImpl can name the rule that failed; with any other checker the
        // reason has no suffix.
        String rule = (mPasswordRuleChecker instanceof PasswordRuleCheckerImpl)
          ? ((PasswordRuleCheckerImpl) mPasswordRuleChecker).getLastRuleCheckedDescription() : null;
        return fail("The new password does not meet the password rules" + (rule == null ? "" : ": " + rule));
      }
    }
    // Written only after every check has passed; it replaces pLogin's entry in the same table the
    // authority logs in against.
    mAccounts.setProperty(pLogin, encrypt(pLogin, pNewPassword));
    if (mExpiredPasswordAdminService != null)
      mExpiredPasswordAdminService.passwordChanged(pLogin);
    if (isLoggingInfo())
      logInfo("password of " + pLogin + " changed");
    return true;
  }

  /**
   * Records pReason and returns false, so each check can simply return fail(...).
   */
  boolean fail(String pReason)
  {
    mFailureReason = pReason;
    if (isLoggingDebug())
      logDebug("password change refused: " + pReason);
    return false;
  }

  /**
   * Gives the current password in the form login compares: clear text when there is no hasher,
   * hashed with the login as an extra argument for a PasswordHasher2, and hashed alone otherwise.
   */
  String hashForLogin(String pLogin, String pPassword)
  {
    PasswordHasher hasher = mUserAuthority.getPasswordHasher();
    if (hasher == null)
      return pPassword;
    if (hasher instanceof PasswordHasher2)
      return ((PasswordHasher2) hasher).hashPasswordForLogin(pLogin, pPassword);
    return hasher.hashPasswordForLogin(pPassword);
  }

  /**
   * Gives the form written to accounts, chosen by the same three cases as hashForLogin.
   */
  String encrypt(String pLogin, String pPassword)
  {
    PasswordHasher hasher = mUserAuthority.getPasswordHasher();
    if (hasher == null)
      return pPassword;
    if (hasher instanceof PasswordHasher2)
      return ((PasswordHasher2) hasher).encryptPassword(pLogin, pPassword);
    return hasher.encryptPassword(pPassword);
  }
}
