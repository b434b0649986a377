/*
 * Identity changes go through assume, which replaces the user's personae from the userAuthority
 * and turns an InvalidPersonaException into a logged false. Password logins run authenticate first
 * on a fresh User, so the managed user's personae change only after the password is accepted.
 * getUser decides which user every call works on.
 */
package atg.security;

import atg.nucleus.GenericService;

/**
 * Gives a user the identity (the personae) a user authority vouches for: by persona name (an id
 * or a login), or by login and password through a LoginUserAuthority. The user is the one set
 * with setUser, else the current thread's user (ThreadSecurityManager), else one of its own.
 */
public class BasicIdentityManager extends GenericService
{
  UserAuthority mUserAuthority;
  User mUser;
  /**
   * Created on first need and then kept, so repeated calls with neither a set user nor a thread
   * user act on the same User.
   */
  private User mOwnUser;

  public UserAuthority getUserAuthority() { return mUserAuthority; }
  public void setUserAuthority(UserAuthority pUserAuthority) { mUserAuthority = pUserAuthority; }

  /** The user whose identity this manager sets */
  public synchronized User getUser()
  {
    // A user set with setUser wins over the thread's user.
    if (mUser != null)
      return mUser;
    User user = ThreadSecurityManager.currentUser();
    if (user != null)
      return user;
    if (mOwnUser == null)
      mOwnUser = new User();
    return mOwnUser;
  }

  public synchronized void setUser(User pUser) { mUser = pUser; }

  /**
   * Replaces the user's personae for the userAuthority with pPersonae; returns false, and logs an
   * error, if setPersonae rejects them.
   */
  boolean assume(Persona [] pPersonae)
  {
    try {
      getUser().setPersonae(mUserAuthority, pPersonae);
      return true;
    }
    catch (InvalidPersonaException e) {
      if (isLoggingError())
        logError("The user authority gave a persona not its own: " + e.getMessage());
      return false;
    }
  }

  /** Makes the user act as the persona pId names; false if the authority knows none */
  public boolean assumeIdentityById(String pId)
  {
    // Without a userAuthority no persona can be found, so the call returns false.
    Persona persona = (mUserAuthority == null) ? null : mUserAuthority.getPersona(pId);
    return persona != null && assume(new Persona[] { persona });
  }

  /** Makes the user act as the login pLogin; false if the authority knows no such login */
  public boolean assumeIdentityByLogin(String pLogin)
  {
    // Logins are looked up as persona ids, so this is the same lookup.
    return assumeIdentityById(pLogin);
  }

  /** The salt a PasswordHasher2 hashes pLogin's password with: the login itself here */
  protected String getPasswordSalt(String pLogin)
  {
    // Subclasses may override this; authenticate reads it only when the hasher is a
    // PasswordHasher2.
    return pLogin;
  }

  /**
   * The personae the authority gives pLogin if pPassword is its password, or null.
   * @exception SecurityException if the authority can't check passwords
   */
  Persona [] authenticate(String pLogin, String pPassword) throws SecurityException
  {
    // This check comes before the argument check, so even a null login throws when the authority
    // can't check passwords.
    if (!(mUserAuthority instanceof LoginUserAuthority))
      throw new SecurityException("The user authority " + (mUserAuthority == null ? null : mUserAuthority.getName())
                                  + " does not check passwords");
    if (pLogin == null || pPassword == null)
      return null;
    LoginUserAuthority authority = (LoginUserAuthority) mUserAuthority;
    PasswordHasher hasher = authority.getPasswordHasher();
    String hash;
    if (hasher == null)
      hash = pPassword;
    else if (hasher instanceof PasswordHasher2)
      hash = ((PasswordHasher2) hasher).hashPasswordForLogin(getPasswordSalt(pLogin), pPassword);
    else
      hash = hasher.hashPasswordForLogin(pPassword);
    // A fresh User takes the login, which leaves the managed user untouched until assume is
    // called.
    User user = new User();
    // The hasher's key is passed with the hash; it is null when there is no hasher.
    if (!authority.login(user, pLogin, hash, (hasher == null) ? null : hasher.getPasswordHashKey()))
      return null;
    Persona [] personae = user.getPersonae(authority);
    // If login gave the user no personae, the authority's persona named pLogin is used instead. If
    // there is none, the empty array is returned rather than null, and callers count that as
    // success.
    if (personae.length == 0) {
      Persona persona = authority.getPersona(pLogin);
      personae = (persona == null) ? personae : new Persona[] { persona };
    }
    return personae;
  }

  /** Makes the user act as pLogin if pPassword is its password */
  public boolean authenticateByPassword(String pLogin, String pPassword) throws SecurityException
  {
    Persona [] personae = authenticate(pLogin, pPassword);
    return personae != null && assume(personae);
  }

  /** True if pPassword is pLogin's password; the user's identity stays as it is */
  public boolean checkAuthenticationByPassword(String pLogin, String pPassword) throws SecurityException
  {
    return authenticate(pLogin, pPassword) != null;
  }

  /** The user acts as none of the authority's personae any more */
  public void logout()
  {
    // Goes through assume, so a rejected change is logged and reported as false.
    assume(null);
  }

  /** True if the user acts as one of the authority's personae */
  public boolean isLoggedIn()
  {
    return getUser().getPersonae(mUserAuthority).length > 0;
  }
}
