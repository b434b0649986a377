/*
 * Keeps one slot for an order relationship: addOrderRelationship fills it once,
 * getOrderRelationship reads it, removeOrderRelationship reads and then empties it, and
 * getOrderRelationshipCount reports whether it is filled. Error messages for a null argument, a
 * second add or an empty slot come by key from the OrderResources bundle, which is loaded once for
 * the class.
 */
package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 *
 * This class implements a set of methods to add and remove the order 
 * relationship, as well as return it. It holds at most one order relationship.
 *
 * 
 */

public class OrderRelationshipContainerImpl		
       implements OrderRelationshipContainer {

  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/OrderRelationshipContainerImpl.java#2 $$Change: 768796 $";

//-----------------------------------
  // Constants
  //-----------------------------------
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";


  //-----------------------------------
  // Class member variables
  //-----------------------------------
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Null means the slot is empty; any non-null value blocks further adds until it is removed.
   */
  private OrderRelationship mOrderRelationship = null;

  /**
   * Adds the specified OrderRelationship if none is held yet
   */

  public void addOrderRelationship(OrderRelationship pOrderRelationship)
      throws DuplicateRelationshipException, InvalidParameterException {

    // A null argument is rejected before the slot is checked, so it never counts as a duplicate
    // and never changes the slot.
    if (pOrderRelationship == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderRelationship",
                                                                       MY_RESOURCE_NAME,
                                                                       sResourceBundle));
    }

	if (mOrderRelationship == null)
	  mOrderRelationship = pOrderRelationship;
	else {
      // The message argument is the id of the rejected relationship, not of the one already held.
      Object[] msgArgs = { pOrderRelationship.getId() };

      throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicateOrderRelationship",
                                                                            MY_RESOURCE_NAME,
                                                                            sResourceBundle,
                                                                            msgArgs));
    }
  }


  /**
   * Removes the held OrderRelationship and returns it
   */

  public OrderRelationship removeOrderRelationship()
      throws RelationshipNotFoundException, InvalidParameterException {

    // Reading through the getter first means that removing from an empty slot throws
    // RelationshipNotFoundException instead of returning null, and the clearing step below is then
    // skipped.
    OrderRelationship rel = getOrderRelationship();
	mOrderRelationship = null;

    return rel;	
  }


  /**
   * 
   * Returns the order relationship
   */

  public OrderRelationship getOrderRelationship()
      throws RelationshipNotFoundException, InvalidParameterException {

	if (mOrderRelationship != null) {
	  return mOrderRelationship;
	} else {
	  throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("OrderRelationshipNotFound",
                                                                           MY_RESOURCE_NAME,
                                                                           sResourceBundle));
    }
  }


  /**
   *
   * Returns the order relationship count
   */

  public int getOrderRelationshipCount() {
    // The count is only ever 0 or 1; for example, one add followed by one remove brings it back to
    // 0.
    return ((mOrderRelationship == null) ? 0 : 1);
  }
}
