package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * This class extends GenericService and implements the TargetHandler
 * interface.  The main purpose of this class is to provide User-based
 * targeting and handling for the Alert System.
 */

public class UserTargetHandler extends GenericService 
implements TargetHandler
{
  //=================================================================
  // Class version string
  //=================================================================

  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/UserTargetHandler.java#2 $$Change: 768828 $";

  //=================================================================
  // property: ProfileRepository
  //=================================================================

  /**
   * The instance of the repository used by the AlertSystem.
   */
  private Repository mProfileRepository;

  /**
   * Sets the instance of the repository used by the AlertSystem.
   *
   * @param pProfileRepository the repository to use
   */
  public void setProfileRepository(Repository pProfileRepository)
  {
    mProfileRepository = pProfileRepository;
  }

  /**
   * Returns the instance of the repository used by the AlertSystem.
   *
   * @return the instance of the user repository to use
   */
  public Repository getProfileRepository()
  {
    return mProfileRepository;
  }

  //=================================================================
  // Method: selectTargets
  //=================================================================

  /**
   * Returns a list of user id's based on the user principal.  A list
   * of id's is returned containing the single id of the user who's
   * principal was supplied.
   * 
   * @param pUser
   * 	the User principal whose id is required
   * @param pBag
   *    not used by this implementation
   *    
   * @return a collection consisting of the id of the user who's
   *    principal was supplied
   */
  public Collection selectTargets(User pUser, Collection pBag)
  {
    // A single-element collection holding the user's own primary key. pUser must not be null, and
    // pBag is ignored.
    Collection userIds = new ArrayList();
    userIds.add(pUser.getPrimaryKey());
    return userIds;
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
   * Looks up the supplied user id in the profile repository and
   * returns the resulting items.
   *
   * @param pTarget
   *    the id of the target
   *    
   * @return an array containing the item of the supplied user id, or
   *    null if the lookup failed
   */
  public RepositoryItem[] getUserList(String pTarget)
  {
    RepositoryItem userList[] = null;
    
    // getItems takes an array of ids, so the one target id is wrapped in an array.
    String IDs[]=new String[1];
    IDs[0]=pTarget;
    try
    {
	// The profile repository must be set before this is called, or it throws a
	// NullPointerException.
	userList = getProfileRepository().getItems(IDs);
    }
    catch(RepositoryException ex)
    {
     logError(ex);
    }
    // Unlike the organization and role handlers, a failed lookup returns null rather than an empty
    // array, so callers must check for null.
    return userList; 
  }
}
