package atg.portal.alert;

import atg.repository.RepositoryItem;
import atg.userdirectory.User;

import java.util.Collection;

/**
 * This interface class defines the routines required to be implemented 
 * for handling Alert targeting.
 */
public interface TargetHandler
    extends AlertConstants
{
  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/TargetHandler.java#2 $$Change: 768828 $";

  //=================================================================
  // Method: selectTargets
  //=================================================================
  
  /**
   * Returns the list of ids to which a message should be delivered 
   * based upon the user principal.
   *
   * @param pUser
   *  the user principal returned to the AlertSystem
   * @param pBag
   *  additional data passed to the handler
   *
   * @return 
   *  the list of ids to which a message should be delivered
   */
  public Collection selectTargets(User pUser, Collection pBag);

  //=================================================================
  // Method: getConstraints
  //=================================================================

  /**
   * Returns the constraints for the supplied user.
   *
   * @param pUser
   *  the user principal returned to the AlertSystem
   *
   * @return 
   *  the constraints for the user
   */
  public Collection getConstraints(User pUser);

  //=================================================================
  // Method: getUserList
  //=================================================================
  
  /**
   * Returns the user items represented by the supplied target id,
   * inserted into an array.
   *
   * @param pTarget
   *  the "key" value that will be used to return the list of
   *  users
   *
   * @return
   *  the user items
   */
  public RepositoryItem[] getUserList(String pTarget);
}
