package atg.security;

/**
 * A password hasher whose stored form also depends on the login, for example a salted hash with
 * the login as salt.
 */
public interface PasswordHasher2 extends PasswordHasher {

  /**
   * @return the stored form of the password of the login
   */
  public String encryptPassword(String pLogin, String pPassword);

  /**
   * @return the form of the login's password a client sends to log in
   */
  public String hashPasswordForLogin(String pLogin, String pPassword);
}
