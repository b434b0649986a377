/*
 * Holds the configurable names of profile properties and item types that the profile tools, form
 * handler and filter look up instead of hard-coding them. It also owns the password hasher.
 * generatePassword is the one place that turns a plain password into the value that is stored and
 * compared, so changing the hasher changes what login and password checks compare against.
 */
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.security.PasswordHasher;
import atg.security.PasswordHasher2;

/**
 * The names of the profile properties that the profile tools read and write (login, password,
 * names, e-mail...), and the hasher that passwords are stored with.
 */
public class PropertyManager extends GenericService
{
  /**
   * These defaults apply until configuration sets another name. Getters return the field as set,
   * with no check that the item type has such a property.
   */
  String mLoginPropertyName = "login";
  String mPasswordPropertyName = "password";
  String mFirstNamePropertyName = "firstName";
  String mLastNamePropertyName = "lastName";
  String mEmailAddressPropertyName = "email";
  String mOrganizationPropertyName = "parentOrganization";
  String mRolesPropertyName = "roles";
  /**
   * An item descriptor name, not a property name, unlike the other defaults here.
   */
  String mContactInfoItemDescriptorName = "contactInfo";
  PasswordHasher mPasswordHasher;

  public String getLoginPropertyName() { return mLoginPropertyName; }
  public void setLoginPropertyName(String pName) { mLoginPropertyName = pName; }

  public String getPasswordPropertyName() { return mPasswordPropertyName; }
  public void setPasswordPropertyName(String pName) { mPasswordPropertyName = pName; }

  public String getFirstNamePropertyName() { return mFirstNamePropertyName; }
  public void setFirstNamePropertyName(String pName) { mFirstNamePropertyName = pName; }

  public String getLastNamePropertyName() { return mLastNamePropertyName; }
  public void setLastNamePropertyName(String pName) { mLastNamePropertyName = pName; }

  public String getEmailAddressPropertyName() { return mEmailAddressPropertyName; }
  public void setEmailAddressPropertyName(String pName) { mEmailAddressPropertyName = pName; }

  public String getOrganizationPropertyName() { return mOrganizationPropertyName; }
  public void setOrganizationPropertyName(String pName) { mOrganizationPropertyName = pName; }

  public String getRolesPropertyName() { return mRolesPropertyName; }
  public void setRolesPropertyName(String pName) { mRolesPropertyName = pName; }

  /** The property of a user (or role) holding its access rights, and the name property of an access right. */
  String mAccessRightsPropertyName = "accessRights";
  String mAccessRightNamePropertyName = "name";

  public String getAccessRightsPropertyName() { return mAccessRightsPropertyName; }
  public void setAccessRightsPropertyName(String pName) { mAccessRightsPropertyName = pName; }

  public String getAccessRightNamePropertyName() { return mAccessRightNamePropertyName; }
  public void setAccessRightNamePropertyName(String pName) { mAccessRightNamePropertyName = pName; }

  public String getContactInfoItemDescriptorName() { return mContactInfoItemDescriptorName; }
  public void setContactInfoItemDescriptorName(String pName) { mContactInfoItemDescriptorName = pName; }

  public PasswordHasher getPasswordHasher() { return mPasswordHasher; }
  public void setPasswordHasher(PasswordHasher pPasswordHasher) { mPasswordHasher = pPasswordHasher; }

  /**
   * The stored form of a password: hashed with the salt when the hasher takes one, hashed alone
   * otherwise, or the password itself when there is no hasher.
   */
  public String generatePassword(String pSalt, String pPassword) {
    if (mPasswordHasher == null)
      return pPassword;
    // A PasswordHasher2 receives the salt as well, so the login that ProfileTools passes as salt
    // takes part in the result.
    if (mPasswordHasher instanceof PasswordHasher2)
      return ((PasswordHasher2) mPasswordHasher).encryptPassword(pSalt, pPassword);
    // Any other hasher never sees the salt, so the login plays no part in its result.
    return mPasswordHasher.encryptPassword(pPassword);
  }
}
