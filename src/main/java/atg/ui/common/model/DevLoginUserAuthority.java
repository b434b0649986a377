/*
 * Login authority backed by a Properties map from login to stored password hash. login never
 * hashes anything itself: it compares the caller's already hashed password to the stored string.
 * On success it gives pUser the persona of that login. hashPassword produces the string that
 * belongs in the accounts, so a value stored with it is what a matching login later presents.
 */
package atg.ui.common.model;

import atg.nucleus.GenericService;
import atg.security.GenericPersona;
import atg.security.LoginUserAuthority;
import atg.security.PasswordHasher;
import atg.security.PasswordHasher2;
import atg.security.Persona;
import atg.security.User;

import java.util.Properties;

/**
 * The accounts that may log in to the desktop tools' sessions: a login and the stored form of
 * its password, as the configured hasher makes it (salted with the login when the hasher is a
 * PasswordHasher2). Configured as <code>accounts=login=hash,...</code>.
 */
public class DevLoginUserAuthority extends GenericService implements LoginUserAuthority {

  PasswordHasher mPasswordHasher;
  Properties mAccounts = new Properties();

  public String getName() {
    // The name is the component's absolute Nucleus path.
    return getAbsoluteName();
  }

  public PasswordHasher getPasswordHasher() { return mPasswordHasher; }
  public void setPasswordHasher(PasswordHasher pPasswordHasher) { mPasswordHasher = pPasswordHasher; }

  /** login -> stored password */
  public Properties getAccounts() { return mAccounts; }
  public void setAccounts(Properties pAccounts) { mAccounts = pAccounts; }

  /**
   * True if pLogin has an account and pPasswordHash, the password as the hasher hashed it for
   * login, is its stored password.
   */
  public boolean login(User pUser, String pLogin, String pPasswordHash, Object pHashKey) {
    if (pLogin == null || pPasswordHash == null)
      return false;
    String stored = mAccounts.getProperty(pLogin);
    // An exact, case-sensitive string match. An unknown login gives a null stored value and a
    // refusal.
    boolean ok = (stored != null) && stored.equals(pPasswordHash);
    // The persona is added only on success and only when a User is given, so a null pUser just
    // checks the password.
    if (ok && pUser != null)
      pUser.addPersona(getPersona(pLogin));
    if (isLoggingDebug())
      logDebug("login " + pLogin + (ok ? " accepted" : " refused"));
    return ok;
  }

  /** The persona of the login pName, or null if it has no account */
  public Persona getPersona(String pName) {
    // Returns a new GenericPersona on every call, and only for logins present in the accounts.
    return (pName != null && mAccounts.getProperty(pName) != null) ? new GenericPersona(pName, this) : null;
  }

  /** The stored form of pPassword for pLogin, to put in the accounts */
  public String hashPassword(String pLogin, String pPassword) {
    // A PasswordHasher2 also receives the login, so the same password stored for two logins yields
    // different strings. Any other hasher receives the password alone.
    if (mPasswordHasher instanceof PasswordHasher2)
      return ((PasswordHasher2) mPasswordHasher).encryptPassword(pLogin, pPassword);
    return mPasswordHasher.encryptPassword(pPassword);
  }
}
