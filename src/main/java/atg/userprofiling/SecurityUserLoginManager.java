package atg.userprofiling;

import atg.nucleus.naming.ComponentName;
import atg.security.CertificateUserAuthority;
import atg.security.LoginUserAuthority;
import atg.security.Persona;
import atg.security.User;
import atg.security.UserAuthority;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.security.UserLoginManager;

import java.security.cert.Certificate;

/**
 *  This is a subclass of UserLoginManager which adds attaches
 *  the database profile to the newly loggin user.
 **/
public class SecurityUserLoginManager 
  extends UserLoginManager
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/SecurityUserLoginManager.java#2 $$Change: 768647 $";

  //-------------------------------------
  // property: ProfileComponentName
  ComponentName mProfileComponentName;

  /**
   * The path is stored as a ComponentName and resolved against each request at login. Null clears
   * it, which turns off profile attachment.
   */
  public void setProfilePath(String pName) {
    if (pName != null) {
      mProfileComponentName = ComponentName.getComponentName(pName);
    } else {
      mProfileComponentName = null;
    }
  }
  public String getProfilePath() {
    if (mProfileComponentName != null) {
      return mProfileComponentName.getName();
    }
    return null;
  }

  //-------------------------------------
  // property: ProfileTools
  ProfileTools mProfileTools;

  /**
   * The ProfileTools instance used to lookup the database profile
   * that corresponds to the newly logged in user.
   */
  public void setProfileTools(ProfileTools pTools) {mProfileTools = pTools;}

  /**
   * @return The ProfileTools instance used to lookup the database profile
   * that corresponds to the newly logged in user.
   */
  public ProfileTools getProfileTools() {return mProfileTools;}

  // Method: loginCurrentUser:( String, String, Object, HttpRequest, Object)
  /**
   * Authenticates the current user with the specified username and password.
   * @param pName  the String representation of the username of the User to authenticate.
   * @param pPassword  the String representation of the user's password.
   * @param pHashKey  the Object (key) used to hash the password.
   * @param pRequest  the HttpRequest that holds the current user.
   * @param pUserAuthority  the opaque UserAuthority authenticating the User.
   */
  public boolean loginCurrentUser(String pName , 
                                  String pPassword , 
                                  Object pHashKey , 
                                  DynamoHttpServletRequest pRequest , 
                                  LoginUserAuthority pUserAuthority)
  {
    // The profile is attached only after the base login succeeds. True is returned even if no
    // profile could be attached.
    if (super.loginCurrentUser(pName, pPassword, pHashKey, pRequest, pUserAuthority))
    {
      User user = getCurrentUser(pRequest);
      loginProfile(user, pRequest, pUserAuthority);
      return true;
    }
    return false;
  }
  
  // Method: loginCurrentUser:( Certificate, HttpRequest, Object)
  /**
   * Authenticates the current user with the specified Certificate.
   * @param pCertificate  the Certificate with which to authenticate the current User.
   * @param pRequest  the HttpRequest that holds the current User.
   * @param pUserAuthority  the opaque UserAuthority authenticating the User.
   */
  public boolean loginCurrentUser(Certificate pCertificate , 
                                  DynamoHttpServletRequest pRequest , 
                                  CertificateUserAuthority pUserAuthority)
  {
    if (super.loginCurrentUser(pCertificate, pRequest, pUserAuthority))
    {
      User user = getCurrentUser(pRequest);
      // Certificate logins look the profile up by login name. Password logins look it up by
      // repository id.
      loginProfileByName(user, pRequest, pUserAuthority);
      return true;
    }
    return false;
  }

  protected boolean loginProfile(User pCurrentUser,
                                 DynamoHttpServletRequest pRequest,
                                 UserAuthority pAuthority)
  {
    // Without a user or a configured profile path, no profile is attached.
    if (pCurrentUser == null || getProfilePath() == null)
      return false;

    // Resolved through the request, so the Profile bound to that request receives the user.
    Profile p = (Profile) pRequest.resolveName(mProfileComponentName);
    if (p == null)
      return false;

    Persona persona = pCurrentUser.getPrimaryPersona(pAuthority);
    if (persona != null)
    {
      // The persona name is taken as the profile's repository id, so the authority must name
      // personas by id.
      String id = persona.getName();
      if (getProfileTools().locateUserFromId(id, p))
        return true;
    }

    //if we're this far then something didnt work
    return false;
  }

  /**
   * Same as loginProfile, except that the persona name is taken as a login rather than an id.
   */
  protected boolean loginProfileByName(User pCurrentUser,
                                       DynamoHttpServletRequest pRequest,
                                       UserAuthority pAuthority)
  {
    if (pCurrentUser == null || getProfilePath() == null)
      return false;

    Profile p = (Profile) pRequest.resolveName(mProfileComponentName);
    if (p == null)
      return false;

    Persona persona = pCurrentUser.getPrimaryPersona(pAuthority);
    if (persona != null)
    { 
      // The persona name is taken as the profile's login.
      String login = persona.getName();
      if (getProfileTools().locateUserFromLogin(login, p))
        return true;
    }

    //if we're this far then something didnt work
    return false;
  }
}
