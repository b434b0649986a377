package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleImpl;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class extends GenericService and implements the TargetHandler
 * interface.  The main purpose of this class is to provide Role-based
 * targeting and handling for the Alert System.
 */

public class RoleTargetHandler extends GenericService
implements TargetHandler
{
  //=================================================================
  // Class version string
  //=================================================================

  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/RoleTargetHandler.java#2 $$Change: 768828 $";

  //=================================================================
  // property: UserDirectory
  //=================================================================

  /**
   * The instance of the UserDirectory used by the AlertSystem.
   */
  private UserDirectory mUserDirectory;

  /**
   * Sets the instance of the UserDirectory used by the AlertSystem.
   *
   * @param pUserDirectory the instance of the UserDirectory to use
   */
  public void setUserDirectory(UserDirectory pUserDirectory)
  {
    mUserDirectory = pUserDirectory;
  }

  /**
   * Returns the instance of the UserDirectory used by the AlertSystem.
   *
   * @return the instance of the UserDirectory to use
   */
  public UserDirectory getUserDirectory()
  {
    return mUserDirectory;
  }

  //=================================================================
  // Method: selectTargets
  //=================================================================

  /**
   * Returns a list of role ids to which a message should be
   * delivered based upon the user principal.  The list holds the
   * roles assigned to the user and the roles assigned to the user's
   * ancestor organizations.
   * 
   * @param pUser
   * 	the User principal whose role/organization memberships are required
   * @param pBag
   *    not used by this implementation
   *    
   * @return a list of role ids
   */
  public Collection selectTargets(User pUser, Collection pBag)
  {
    // Holds role primary keys: first the user's own roles, then the roles of each ancestor
    // organization. Nothing is deduplicated, so a role assigned to both the user and an
    // organization, or to several organizations, appears more than once. pBag is ignored.
    Collection assignedRoles = new ArrayList();
    Collection roles = pUser.getAssignedRoles();

    Iterator roleIter = roles.iterator();
    while(roleIter.hasNext()) {
      Role role = (Role) roleIter.next();
      assignedRoles.add(role.getPrimaryKey());
    }
    Collection ancOrgs = pUser.getAncestorOrganizations();

    Iterator ancIter = ancOrgs.iterator();
    while(ancIter.hasNext()) {
      // Ancestor organizations must be OrganizationalEntity instances, or the cast fails.
      OrganizationalEntity orgs = (OrganizationalEntity) ancIter.next();
      // roles and roleIter are reused for each organization. The user's own roles were fully
      // consumed by the loop above.
      roles = orgs.getAssignedRoles();
      roleIter = roles.iterator();
      while(roleIter.hasNext()) {
        Role role = (Role)roleIter.next();
        assignedRoles.add(role.getPrimaryKey());
      }
    }
    return assignedRoles;
  }

  /**
   * This method returns an empty Collection.
   * 
   * @param pUser
   *    not used by this implementation
   *    
   * @return an empty collection.
   */
  public Collection getConstraints(User pUser)
  {
    return Collections.EMPTY_LIST;
  }

  //=================================================================
  // Method: getUserList
  //=================================================================

  /**
   * Returns the user items for the supplied role id.  The role
   * ID is converted to a Role and the repository items of its members
   * are inserted, without duplicates, into an array and returned.
   *
   * @param pTarget
   *    the id of the target
   *    
   * @return an array containing the items of all the users which are
   * members of the target role
   */
  public RepositoryItem[] getUserList(String pTarget)
  {
    UserDirectory directory = getUserDirectory();
    // The capacity of 1000 only presizes the list and does not cap the number of members.
    List userList = new ArrayList(1000);

    // Convert the target id to a Role object
    Role roleObject = directory.findRoleByPrimaryKey(pTarget);
    // An unknown role id is logged, and the method returns an empty array rather than null.
    if (roleObject == null) {
      logError("Null Role object returned from "+
               "ProfileUserDirectory.findRoleByPrimaryKey( " +
               pTarget + ")");
    }
    else {
      // The cast requires the directory to return RoleImpl instances. Members that are not User
      // principals are skipped below.
      Collection users = ((RoleImpl) roleObject).getMembers();
      Iterator iter = users.iterator();
      while(iter.hasNext()) {
        Object obj = iter.next();

        if (obj instanceof User) {
          // The cast requires the configured directory to be a RepositoryUserDirectoryImpl.
          RepositoryItem item = ((RepositoryUserDirectoryImpl)directory).getItem((Principal)obj);
          // Duplicates are removed using RepositoryItem equality. contains scans the list, so the
          // cost grows with the square of the member count. For example, 1000 members means up to
          // about 500,000 comparisons.
          if (!userList.contains(item)) {
            userList.add(item);
          }
        }
      }
    }
    return (RepositoryItem[])userList.toArray(new RepositoryItem[0]);
  }  
}
