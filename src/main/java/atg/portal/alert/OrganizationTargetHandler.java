package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.userdirectory.Organization;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.repository.OrganizationImpl;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class extends GenericService and implements the TargetHandler
 * interface.  The main purpose of this class is to provide Organization-based
 * targeting and handling for the Alert System.
 */
public class OrganizationTargetHandler extends GenericService
implements TargetHandler
{
  //=================================================================
  // Class version string
  //=================================================================

  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/OrganizationTargetHandler.java#2 $$Change: 768828 $";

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
   * Returns a list of organization id's based on the user principal.
   * The user principal is used to find all the ancestor
   * organizations of the user.
   * 
   * @param pUser
   * 	the User principal whose organization memberships are
   *    required
   * @param pBag
   *    not used by this implementation
   *    
   * @return a collection containing organization id's which may be
   *    filtered by the AlertSystem to arrive at a list of external
   *    target id's
   */
  public Collection selectTargets(User pUser, Collection pBag)
  {
    // Holds organization primary keys, not Organization objects. A user with no ancestor
    // organizations gets an empty collection, never null. pBag is ignored.
    Collection allOrganizations = new ArrayList();
    // pUser must not be null. The order and any repeats follow whatever getAncestorOrganizations
    // returns.
    Collection organizations = pUser.getAncestorOrganizations();
    Iterator orgIter = organizations.iterator();
    while (orgIter.hasNext()) {
      Organization organization = (Organization) orgIter.next();
      allOrganizations.add(organization.getPrimaryKey());
    }
    return allOrganizations;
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
   * Returns the user items for the supplied organization id.
   * The organization ID is converted to an Organization and the
   * repository items of its members are inserted into an array and
   * returned.
   *
   * @param pTarget
   *    the id of the target
   *    
   * @return an array containing the items of all the users which are
   * members of the target organization
   */
  public RepositoryItem[] getUserList(String pTarget)
  {
    UserDirectory directory = getUserDirectory();
    // The capacity of 1000 only presizes the list. Organizations with more members still fit.
    List userList = new ArrayList(1000);

    // Convert the target id to an Organization object
    Organization orgObject = directory.findOrganizationByPrimaryKey(pTarget);

    // An unknown organization id is logged, and the method returns an empty array rather than
    // null.
    if (orgObject == null) {
      logError("Null Organization object returned from " +
               "ProfileUserDirectory.findOrganizationByPrimaryKey( " +
               pTarget + ")");
    }
    else {
      // The cast requires the directory to return OrganizationImpl instances.
      Collection users = ((OrganizationImpl) orgObject).getMembers();
     
      Iterator iter = users.iterator();
      while(iter.hasNext()) {
        Object obj = iter.next();
        // Members that are not User principals are skipped.
        if (obj instanceof User) {
          // The cast requires the configured directory to be a RepositoryUserDirectoryImpl. Unlike
          // the role handler, no duplicate check is made here.
          userList.add(((RepositoryUserDirectoryImpl)directory).getItem((Principal)obj) );
        }
      }
    }
    // Passing a zero-length array makes toArray return a RepositoryItem[] of exactly the list's
    // size.
    return (RepositoryItem[])userList.toArray(new RepositoryItem[0]);
  }
}
