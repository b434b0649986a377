package atg.security;

/**
 * Turns a clear text password into the form it is stored in.
 */
public interface PasswordHasher {

  /**
   * @return the stored form of the password
   */
  public String encryptPassword(String pPassword);

  /**
   * @return the key a client needs to hash passwords the same way, or null when there is none
   */
  public Object getPasswordHashKey();

  /**
   * @return the form of the password a client sends to log in, which the server's user
   * authority checks against the stored form
   */
  public String hashPasswordForLogin(String pPassword);
}
