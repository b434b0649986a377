/*
 * Hashes a password by feeding MD5 the decimal text of a fixed per-instance long, then the
 * password bytes, and returning the digest as a hex string. The same instance, or one built with
 * an equal Long, gives the same hash for the same password. The no-argument constructor picks a
 * random long, so its hashes match only hashes from that same instance.
 */
package atg.ui.common.model;

import atg.core.util.NumberTable;

import java.security.MessageDigest;

public class MD5PasswordHasher implements DevPasswordHasher {
  static final long serialVersionUID = -419676039821013345L;
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/MD5PasswordHasher.java#2 $$Change: 768621 $";

  Long mInitialHashState;

  public MD5PasswordHasher() {
    mInitialHashState =
      new Long(new java.security.SecureRandom().nextLong());
  }

  public MD5PasswordHasher(Long pInitialHashState) {
    mInitialHashState = pInitialHashState;
  }

  public String getPasswordHash(String pPassword) {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("MD5");
    } catch (java.security.NoSuchAlgorithmException e) {
      // An MD5 provider that is missing surfaces as an unchecked SecurityException instead of a
      // checked exception.
      throw new SecurityException(e.toString());
    }
    // The long goes in as its decimal text; for example, 42 contributes the bytes of "42" ahead of
    // the password.
    md.update(mInitialHashState.toString().getBytes());
    md.update(pPassword.getBytes());
    return NumberTable.getHexStringForByteArray(md.digest());
  }
}
