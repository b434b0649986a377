/*
 * Produces salted SHA-1 password hashes in the "{SSHA}" form: the Base64 text of the 20-byte
 * digest of the UTF-8 password and the salt, followed by the salt bytes. encryptPassword with a
 * login recovers the salt from that login's stored hash through storedSalt, so a retyped password
 * hashes to the identical string. Without a usable stored hash, a fresh 8-byte random salt is
 * used. The hashPasswordForLogin methods only delegate to encryptPassword.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

/**
 * Hashes passwords the way directory servers store them: "{SSHA}" and the Base64 of the SHA-1
 * digest of the password and a salt, followed by the salt. A password for a login is hashed
 * with the salt of the password stored for that login (see getEncryptedPassword), so the result
 * can be compared with the stored form.
 */
public class iPlanetSSHAPasswordHasher extends GenericService implements PasswordHasher2
{
  public static final String PREFIX = "{SSHA}";
  static final int SALT_LENGTH = 8;
  static final int DIGEST_LENGTH = 20;

  final SecureRandom mRandom = new SecureRandom();

  /** The stored (hashed) password of the login, or null; subclasses read it from their store. */
  protected String getEncryptedPassword(String pLogin) {
    // Returning null here makes every login take a new random salt, so its hashes never repeat.
    return null;
  }

  /** Hashes the password with a new random salt. */
  public String encryptPassword(String pPassword) {
    byte[] salt = new byte[SALT_LENGTH];
    mRandom.nextBytes(salt);
    return hash(pPassword, salt);
  }

  /** Hashes the password with the salt of the login's stored password (a new salt if none). */
  public String encryptPassword(String pLogin, String pPassword) {
    byte[] salt = storedSalt(pLogin);
    // With no stored salt the result carries a fresh salt and will not equal any earlier hash of
    // the same password.
    return (salt == null) ? encryptPassword(pPassword) : hash(pPassword, salt);
  }

  public Object getPasswordHashKey() {
    return null;
  }

  public String hashPasswordForLogin(String pPassword) {
    return encryptPassword(pPassword);
  }

  public String hashPasswordForLogin(String pLogin, String pPassword) {
    return encryptPassword(pLogin, pPassword);
  }

  byte[] storedSalt(String pLogin) {
    String stored = getEncryptedPassword(pLogin);
    if (stored == null || !stored.startsWith(PREFIX))
      return null;
    byte[] bytes;
    try {
      // Stored text that is not valid Base64 counts as having no salt instead of failing the call.
      bytes = Base64.getDecoder().decode(stored.substring(PREFIX.length()));
    }
    catch (IllegalArgumentException e) {
      return null;
    }
    // A salt needs at least one byte after the 20-byte digest; anything shorter yields no salt.
    if (bytes.length <= DIGEST_LENGTH)
      return null;
    // The salt is everything after the digest, so a stored salt of a length other than 8 is reused
    // at its own length.
    return Arrays.copyOfRange(bytes, DIGEST_LENGTH, bytes.length);
  }

  String hash(String pPassword, byte[] pSalt) {
    // A null password gives a null hash instead of an exception.
    if (pPassword == null)
      return null;
    try {
      MessageDigest sha = MessageDigest.getInstance("SHA-1");
      sha.update(pPassword.getBytes(StandardCharsets.UTF_8));
      sha.update(pSalt);
      byte[] digest = sha.digest();
      // With the usual 8-byte salt this is 28 bytes, which Base64 turns into 40 characters after
      // the prefix.
      byte[] all = new byte[digest.length + pSalt.length];
      System.arraycopy(digest, 0, all, 0, digest.length);
      System.arraycopy(pSalt, 0, all, digest.length, pSalt.length);
      return PREFIX + Base64.getEncoder().encodeToString(all);
    }
    catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide SHA-1, so the checked exception is rethrown unchecked.
      throw new IllegalStateException("SHA-1 is not available", e);
    }
  }
}
