package atg.userprofiling;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryItem;
import atg.security.iPlanetSSHAPasswordHasher;

/**
 * This class overrides the default iPlanetSSHAPasswordHasher and provides a ProfileTools
 * specific methods for looking up a password for the user, for validation.
 *
 */
public class SSHAPasswordHasher 
  extends iPlanetSSHAPasswordHasher 
{
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/SSHAPasswordHasher.java#2 $$Change: 768647 $";

  //---------------------------------------------------------------------------
  
  //-------------------------------------
  // Property: ProfileToolsComponent
  // A cache for the profiletools component
  transient ProfileTools mProfileToolsComponent;

  /** 
   * Return the configured ProfileTools instance.
   * This is calculated lazily to ensure the ProfileTools is fully configured.
   **/
  public ProfileTools getProfileToolsComponent() 
  {
    // If the path is not configured, then return null;
    if (mProfileTools == null)
      return null;

    // If the component had not been previously resolved, do so now
    if (mProfileToolsComponent == null) 
      mProfileToolsComponent = (ProfileTools)resolveName(mProfileTools);

    // Resolved once and cached. Because the field is transient, it is null after deserialization
    // and is re-resolved on the next call.
    return mProfileToolsComponent; 
  }

  //-------------------------------------
  // Property: ProfileTools
  String mProfileTools;

  /** 
   * The name at which the ProfileTools instance can be resolved. 
   **/
  public String getProfileTools() { return mProfileTools; }
  /**
   * Changing the path does not clear a component already resolved from the old path.
   */
  public void setProfileTools(String pProfileTools) { mProfileTools = pProfileTools; }

  //-------------------------------------
  // Methods
  //-------------------------------------

  //---------------------------------------------------------------------------
  /**
   * Returns the encrypted password from the profile associated with the
   * passed in login.
   * <p>
   * This method will return a null value if the specified login is not
   * associated with any persistent profile. The password property name is
   * obtained from the property manager of the configured profile tools
   * instance.
   * <p>
   * 
   * @param pLogin
   *            Login of user to lookup password for
   * @return String representation of password from the specified user's
   *         profile. A null value is returned if there is no associated
   *         persistent profile associated with the login or if the password
   *         property is not found.
   */
  protected String getEncryptedPassword(String pLogin) {

    String encryptedPassword = null;

    if (pLogin == null) {
      return null;
    }

    // getProfileToolsComponent returns null when no path is configured, which makes this call
    // fail. The profileTools path is therefore required.
    RepositoryItem user = getProfileToolsComponent().getItem(pLogin, null);
    if (user == null) {
      return null;
    }

    try {
      String passwordPropertyName = getProfileToolsComponent().
        getPropertyManager().getPasswordPropertyName();
      // The password property must hold a String, or the cast fails.
      encryptedPassword = (String) DynamicBeans.getSubPropertyValue(user,
        passwordPropertyName);
    }
    catch (PropertyNotFoundException pe) {
      // A missing password property is treated the same as having no password.
      encryptedPassword = null;
    }

    return encryptedPassword;
  }
}
