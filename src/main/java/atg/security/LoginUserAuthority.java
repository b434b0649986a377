package atg.security;

/**
 * A user authority that authenticates users by login and password.
 */
public interface LoginUserAuthority extends UserAuthority
{
  /**
   * Authenticates pLogin and, if the password matches, adds the login's personae to pUser.
   * @param pPasswordHash the password as the authority's hasher hashed it for login
   * @param pHashKey the key the hasher gave the client, or null
   * @return true if the login succeeded
   */
  public boolean login(User pUser, String pLogin, String pPasswordHash, Object pHashKey);

  /** The hasher clients hash passwords with before login */
  public PasswordHasher getPasswordHasher();
}
