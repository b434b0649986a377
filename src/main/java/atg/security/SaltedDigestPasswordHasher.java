/*
 * The stored form is the digest of the salt bytes followed by the password bytes, re-digested
 * until mHashIterations digests have been taken, then written as lower-case hex. The login serves
 * as the salt. A client logs in by sending this same form, which the server compares directly with
 * the stored value. For that reason getPasswordHashKey has no key to give.
 */
package atg.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a password with a message digest over the salt followed by the password, repeated over
 * the previous digest for the configured number of iterations. The result is written as lower-case
 * hex. The login is used as salt.
 */
public class SaltedDigestPasswordHasher implements PasswordHasher2, java.io.Serializable {

  private String mAlgorithm = "SHA-256";
  private int mHashIterations = 1000;
  private String mEncoding = "UTF-8";

  public String getAlgorithm() { return mAlgorithm; }
  public void setAlgorithm(String pAlgorithm) { mAlgorithm = pAlgorithm; }

  public int getHashIterations() { return mHashIterations; }
  public void setHashIterations(int pHashIterations) { mHashIterations = pHashIterations; }

  public String getEncoding() { return mEncoding; }
  public void setEncoding(String pEncoding) { mEncoding = pEncoding; }

  /**
   * Hashes the password without salt.
   */
  public String encryptPassword(String pPassword) {
    // The unsalted form is the same as the salted form with an empty salt.
    return encryptPassword("", pPassword);
  }

  /**
   * Hashes the password with the given salt (the login).
   */
  public String encryptPassword(String pSalt, String pPassword) {
    if (pPassword == null)
      return null;
    try {
      MessageDigest digest = MessageDigest.getInstance(mAlgorithm);
      // A null salt counts as no salt. So a null login gives the same hash as the one-argument
      // form.
      digest.update((pSalt == null ? "" : pSalt).getBytes(StandardCharsets.UTF_8));
      byte[] hash = digest.digest(pPassword.getBytes(StandardCharsets.UTF_8));
      // Starts at 1 because the first digest is already taken, so a count of 0 or less still
      // yields one digest. Example: 1000 means 999 further rounds, each over the previous 32-byte
      // SHA-256 result.
      for (int i = 1; i < mHashIterations; i++) {
        digest.reset();
        hash = digest.digest(hash);
      }
      StringBuilder sb = new StringBuilder(hash.length * 2);
      for (byte b : hash) {
        // Each byte becomes two hex digits, high nibble first, masked so that negative bytes don't
        // sign-extend. A 32-byte hash gives 64 characters.
        sb.append(Character.forDigit((b >> 4) & 0xf, 16));
        sb.append(Character.forDigit(b & 0xf, 16));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      // An unknown algorithm name is a configuration error. It surfaces unchecked on the first
      // hash.
      throw new IllegalStateException("Unknown digest algorithm " + mAlgorithm, e);
    }
  }

  public Object getPasswordHashKey() {
    // No key, because the client computes the full stored form itself.
    return null;
  }

  /**
   * The client sends the stored form, so the server compares it with the stored hash.
   */
  public String hashPasswordForLogin(String pPassword) {
    return encryptPassword(pPassword);
  }

  public String hashPasswordForLogin(String pLogin, String pPassword) {
    return encryptPassword(pLogin, pPassword);
  }
}
