package atg.ui.userdirectory.picker.model;

import atg.core.util.SortOrder;

/**
 * This is a sort order for user directory display nodes.
 * 
 * Organization nodes are ordered first.  All other nodes are
 * ordered by name, ignoring case.
 */

public class UserDirectorySortOrder implements SortOrder 
{

	//---------------------------------------------------------------------------
	// STATIC

	//-------------------------------------
	/**
	 * The class version string
	 */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectorySortOrder.java#2 $$Change: 768621 $";

  /**
   * One shared instance; sharing it works because order() keeps no state.
   */
  static UserDirectorySortOrder USERDIRECTORY_ORDER = new UserDirectorySortOrder();

	//---------------------------------------------------------------------------
	/**
	 * Construct a UserDirectorySortOrder.
	 */
	public UserDirectorySortOrder()
	{
		super();
	}

	//---------------------------------------------------------------------------
	/**
	 * Create a new UserDirectory sort order - always returns the same sort ordering object
	 */
  public static UserDirectorySortOrder createOrder() {
    return USERDIRECTORY_ORDER;
  }

	//---------------------------------------------------------------------------
	/**
	 * This order must always order organizations folders first in the list and display nodes second.
	 * Group and roles are then ordered alphabetically
	 *
	 * @return -1 if object1 is an organization, 1 if only object2 is an
	 *					organization, otherwise the case-insensitive comparison of the names
	 */
  public int order(Object pObject1, Object pObject2) {
    int returnStatus;
    // Both arguments must be UserDirectoryDisplayNodes, or the cast throws ClassCastException.
    UserDirectoryDisplayNode rto1 = (UserDirectoryDisplayNode) pObject1;
    UserDirectoryDisplayNode rto2 = (UserDirectoryDisplayNode) pObject2;

    if ( !(rto1 instanceof OrganizationNode) && 
         !(rto2 instanceof OrganizationNode) ) {
      // Names are lowercased before comparing: "abc" vs "ABD" compares "abc" with "abd" and gives
      // a negative result.
      returnStatus = rto1.toString().toLowerCase().
             compareTo(rto2.toString().toLowerCase());
    } else {
      // When only one side is an OrganizationNode, that side sorts first.
      returnStatus = ( rto1 instanceof OrganizationNode ) ? -1 : 1;
    }
    return returnStatus;
  }

}
