package atg.commerce.order.purchase;

import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.ShippingGroup;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

//--------------------------------------------------------------------------------------------

/**
 * Shipping group initializer and matcher for InStorePickupShippingGroups. 
 */
public class InStorePickupShippingGroupInitializer
  extends GenericService
  implements ShippingGroupInitializer, ShippingGroupMatcher
{

  //---------------------------------------
  /** Class version string */
  public final static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/InStorePickupShippingGroupInitializer.java#2 $$Change: 791340 $";

  //---------------------------------------
  /** Resources */
  final static String MY_RESOURCE_NAME = "atg.commerce.order.purchase.PurchaseProcessResources";
  final static String USER_RESOURCE_NAME = "atg.commerce.order.purchase.UserMessages";
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  
  
  //============================================================
  // Method definitions of ShippingGroupInitializer
    
  //-------------------- initializeShippingGroups --------------------
  /**
   * Does nothing; no shipping groups are initialized by this class.
   *
   * @param pProfile the customer's profile
   * @param pShippingGroupMapContainer the container in which new shipping groups are placed
   * @param pRequest the request
   */
  public void initializeShippingGroups(Profile pProfile, ShippingGroupMapContainer pShippingGroupMapContainer, 
			      DynamoHttpServletRequest pRequest)
  	throws ShippingGroupInitializationException
  {   
  } //-------------------- end of initializeShippingGroups()




  /**
   * <p>
   * Return the shipping group name for the shipping group, which is its location id
   * if it is an InStorePickupShippingGroup. Otherwise null is returned.
   *
   * @param pShippingGroup ShippingGroup for which to return the shipping group name
   * @return String shipping group name
   */
  public String getNewShippingGroupName( ShippingGroup pShippingGroup )
  {
    // All pickup groups at one location get the same name, so they collapse onto one container
    // key. A null location id gives a null name.
    if (pShippingGroup instanceof InStorePickupShippingGroup)
      return ((InStorePickupShippingGroup) pShippingGroup).getLocationId();
    else
      return null;
  } //-------------------- end of getNewShippingGroupName()


  
  /**
   * Returns the shipping group name of the first InStorePickupShippingGroup in the map that
   * has the same location id. If no such group exists, then null is returned.
   *
   * @param pShippingGroup The shipping group to be added.
   * @param pShippingGroupMapContainer The map of shipping group names to shipping groups for an order or profile.
   * @return String shipping group name
   */
  public String matchShippingGroup( ShippingGroup pShippingGroup, 
				    ShippingGroupMapContainer pShippingGroupMapContainer )
  {
    if( !(pShippingGroup instanceof InStorePickupShippingGroup) )
      return null;
    // The raw set's elements are cast to String below, so the names must be Strings.
    Set shippingGroupNames = pShippingGroupMapContainer.getShippingGroupNames();
    if( shippingGroupNames == null )
      return null;
    String locationId = ((InStorePickupShippingGroup) pShippingGroup).getLocationId();

    Iterator nameIter = shippingGroupNames.iterator();
    boolean found = false;
    ShippingGroup shippingGroup;
    String otherLocationId;
    String shippingGroupName = null;
    // Returns the first matching name in the set's iteration order. paymentGroup-style reuse of
    // shippingGroupName means it is meaningful only when found is true.
    while( nameIter.hasNext() && (!found) ){
      shippingGroupName = (String) nameIter.next();
      shippingGroup = pShippingGroupMapContainer.getShippingGroup(shippingGroupName);
      // Groups of other types are skipped even if their name equals the location id.
      if( shippingGroup instanceof InStorePickupShippingGroup ){
	otherLocationId = ((InStorePickupShippingGroup)shippingGroup).getLocationId();
	// Two null location ids count as a match. A null id never matches a non-null one, and non-null
	// ids are compared with equals.
	found = ( (locationId==null && otherLocationId==null) || 
		  ( (locationId != null) && (locationId.equals(otherLocationId)) ) );
      }
    }
    //-----------
    if( found )
      return shippingGroupName;
    else
      return null;
  } //-------------------- end of matchShippingGroup()


  
} // end of class
