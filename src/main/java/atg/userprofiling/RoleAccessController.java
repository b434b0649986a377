package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.RoleImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Allow access to only users in a list of specified roles.
 *
 */
public class RoleAccessController 
  extends GenericService 
  implements ConfigurableAccessController
{

  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/userprofiling/RoleAccessController.java#2 $$Change: 791340 $";

  //-------------------------------------
  /** UserDirectoryTools Property **/
  UserDirectoryTools mUserDirectoryTools;

  /**
   * @param pUserDirectoryTools UserDirectoryTools Component for Access Controller
   */
  public void setUserDirectoryTools
    (UserDirectoryTools pUserDirectoryTools)
  {
    mUserDirectoryTools = pUserDirectoryTools;
  }

  /**
   * @return UserDirectoryTools Component for Access Controller
   */
  public UserDirectoryTools
  getUserDirectoryTools ()
  {
    return mUserDirectoryTools;
  }

  /** Role Name PROPERTY **/
  String[] mRoleNames;

  /**
   * @param pRoleNames Property for roles that have access to this controller.
   */
  public void setRoleNames (String[] pRoleNames) {
    mRoleNames = pRoleNames;
  }

  /**
   * @return Roles that have access to this controller.
   */
  public String[] getRoleNames () {
    return mRoleNames;
  }

  boolean mEnabled = true;
  
  public boolean isEnabled () {
    return mEnabled;
  } 

  public void setEnabled (boolean pEnabled) {
    mEnabled = pEnabled;
  }

  String mDeniedAccessURL;

  public String getDeniedAccessURL () {
    return mDeniedAccessURL;
  }

  public void setDeniedAccessURL (String pDeniedAccessURL) {
    mDeniedAccessURL = pDeniedAccessURL;
  }

  /**
   * Every profile gets the same denial URL; the profile argument is not read.
   */
  public String getDeniedAccessURL (Profile pProfile) {
    return mDeniedAccessURL;
  }

  /**
   *
   * @return true if the request is allowed access.
   */
  public boolean allowAccess (Profile pProfile, 
                              DynamoHttpServletRequest pRequest) {
    // A null role list leaves the controller unrestricted. An empty array instead denies everyone,
    // because no role name can match.
    if (getRoleNames () == null) {
      return true;
    }

    // A profile with no backing repository item has no id to look up in the user directory, so
    // access is refused.
    RepositoryItem profileItem = pProfile.getDataSource ();
    if (profileItem == null) {
      return false;
    }

    boolean allowAccess = false;
    // Matching uses List.contains, so role names must be equal exactly, including case.
    List roles = Arrays.asList (getRoleNames ());
    Collection userRoles = getUserDirectoryTools ().getAllRolesForUser 
      (profileItem.getRepositoryId ());

    // Only RoleImpl entries carry a name to compare; other element types are skipped. The first
    // matching name ends the scan.
    for (Object role: userRoles) {
      if (!(role instanceof RoleImpl))
        continue;

      String roleName = ((RoleImpl) role).getName ();
      if (roles.contains (roleName)) {
        allowAccess = true;
        break;
      }
    }

    return allowAccess;
  }

}
