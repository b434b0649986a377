package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.order.InStorePayment;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.ShippingGroup;
import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

//--------------------------------------------------------------------------------------------

/**
 * This class will initialize an order or profile with any InStorePayments that may be missing. 
 */
public class InStorePaymentInitializer
  implements PaymentGroupInitializer, PaymentGroupMatcher
{

  //---------------------------------------
  /** Class version string */
  public final static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/InStorePaymentInitializer.java#2 $$Change: 791340 $";

  //---------------------------------------
  /** Resources */
  final static String MY_RESOURCE_NAME = "atg.commerce.order.purchase.PurchaseProcessResources";
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //---------------------------------------
  /**
   * The PaymentGroupManager with which new payment groups are created.
   */
  PaymentGroupManager mPaymentGroupManager;

  /**
   * The payment group type created if in store pickup shipping groups exist.
   */
  String mInStorePaymentType;

  /**
   * The payment group initialization configuration.
   */
  PurchaseProcessConfiguration mConfiguration;

  public boolean mAllowInStorePaymentWhenOtherShippingGroupTypesExist;

  //============================================================
  // Property accessors

  /**
   *
   *Sets the paymentGroupManager property
   **/
  public void setPaymentGroupManager (PaymentGroupManager pPaymentGroupManager){
    mPaymentGroupManager = pPaymentGroupManager;
  }

  /**
   *
   *Returns the paymentGroupManager property
   **/
  public PaymentGroupManager getPaymentGroupManager (){
    return mPaymentGroupManager;
  }
    
  /**
   *
   *Sets the inStorePaymentType property
   **/
  public void setInStorePaymentType (String pInStorePaymentType){
    mInStorePaymentType = pInStorePaymentType;
  }

  /**
   *
   *Returns the inStorePaymentType property
   **/
  public String getInStorePaymentType (){
    return mInStorePaymentType;
  }

  //-----------------------------------
  /**
   * Sets the payment group initialization configuration.
   *
   * @param pConfiguration the payment group initialization configuration.
   */
  public void setConfiguration(PurchaseProcessConfiguration pConfiguration)
  {
    mConfiguration = pConfiguration;
  }
  //-----------------------------------
  /**
   * Gets the payment group initialization configuration.
   *
   * @return the payment group initialization configuration.
   */
  public PurchaseProcessConfiguration getConfiguration()
  {
    return mConfiguration;
  }

  /**
   * Returns true if an InStorePayment will be initialized for an order that contains
   * an InStorePickupShippingGroup and other shipping groups that are not InStorePickupShippingGroups.
   */
  public boolean isAllowInStorePaymentWhenOtherShippingGroupTypesExist()
  {
    return mAllowInStorePaymentWhenOtherShippingGroupTypesExist;
  }
  
  /**
   * If set to true, an InStorePayment will be initialized for an order that contains
   * an InStorePickupShippingGroup and other shipping groups that are not InStorePickupShippingGroups.
   */
  public void setAllowInStorePaymentWhenOtherShippingGroupTypesExist(boolean
                                                                     pAllowInStorePaymentWhenOtherShippingGroupTypesExist)
  {
    mAllowInStorePaymentWhenOtherShippingGroupTypesExist = pAllowInStorePaymentWhenOtherShippingGroupTypesExist;
  }
  
  //---------------------------------------------------------------------------
  // interface definition implementation

  /**
   * Returns the name of the first InStorePayment in the container, if the given payment
   * group is an InStorePayment. Otherwise null is returned.
   *
   * @param pPaymentGroup the payment group to be added
   * @param pPaymentGroupMapContainer the container of payment groups
   * @return the name of a matching payment group, or null
   */
  public String matchPaymentGroup(PaymentGroup pPaymentGroup, PaymentGroupMapContainer pPaymentGroupMapContainer)
  {
    if( !(pPaymentGroup instanceof InStorePayment) )
      return null;
    // "First" means first in the map's iteration order, so which InStorePayment matches depends on
    // the map implementation.
    Set<String> paymentGroupNames = pPaymentGroupMapContainer.getPaymentGroupMap().keySet();
    if( paymentGroupNames == null )
      return null;
    Iterator<String> nameIter = paymentGroupNames.iterator();

    boolean found = false;
    PaymentGroup paymentGroup;
    String paymentGroupName = null;
    // The loop stops at the first InStorePayment. paymentGroupName holds the last name examined
    // even when nothing matched, so it is returned only when found is true.
    while( nameIter.hasNext() && (!found) ){
      paymentGroupName = nameIter.next();
      paymentGroup = pPaymentGroupMapContainer.getPaymentGroup(paymentGroupName);
      if( paymentGroup instanceof InStorePayment )
	found = true;
    }
    //-----------
    if( found )
      return paymentGroupName;
    else
      return null;
  }


  /**
   * <p>
   * Return the payment group name of the payment group, which is its id.
   * If the payment group id is null, then null is returned.
   *
   * @param pPaymentGroup PaymentGroup for which to return the payment group name
   * @return String payment group name
   */
  public String getNewPaymentGroupName( PaymentGroup pPaymentGroup )
  {
    // The payment group id doubles as its container key, so a null id yields a null name.
    return pPaymentGroup.getId();
  }

  //-----------------------------------
  /**
   * Adds an InStorePayment to the container if the current order has in store pickup shipping groups.
   *
   * @param pProfile the customer's profile
   * @param pPaymentGroupMapContainer the container in which newly initialized payment groups are placed
   * @param pRequest the request
   */
  public void initializePaymentGroups(Profile pProfile, PaymentGroupMapContainer pPaymentGroupMapContainer, 
			      DynamoHttpServletRequest pRequest)
  	throws PaymentGroupInitializationException
  {
    // Requires configuration and shopping cart to be set. Without a current order, nothing is
    // added to the container.
    Order order = getConfiguration().getShoppingCart().getCurrent();
    if( order == null )
      return;

    boolean anyInStorePickup = false;
    boolean allInStorePickup = true;
    List<ShippingGroup> shippingGroups = order.getShippingGroups();
    // A non-pickup group with no commerce item relationships does not stop the order counting as
    // all in-store pickup. For example, one pickup group plus an empty other group still gives
    // allInStorePickup true. An order with no shipping groups leaves anyInStorePickup false, so
    // nothing is created.
    for (ShippingGroup group : shippingGroups) { 
      if (group instanceof InStorePickupShippingGroup)
      {
        anyInStorePickup = true;
      }
      else if (group.getCommerceItemRelationshipCount() > 0)
      {
        // the cart/order is not all InStorePickup but could be empty
        allInStorePickup = false;
      }
    }

    // Only initialize if there is an InStorePickupShippingGroup
    if (anyInStorePickup)
    {
      // Only when every non-empty group is pickup does the new payment become the default.
      if (allInStorePickup)
      {
        // The configured inStorePaymentType must create an InStorePayment. Otherwise the cast
        // throws ClassCastException, which is not caught or wrapped below.
        try {
          
          // if all shipping groups are in store pickup, set an InStorePayment to be default
          InStorePayment isp = (InStorePayment) getPaymentGroupManager().createPaymentGroup
              (getInStorePaymentType());
          String name = getNewPaymentGroupName(isp);
          pPaymentGroupMapContainer.addPaymentGroup(name, isp);
          // The group is added before being named default, so the default name always refers to an
          // entry present in the container.
          pPaymentGroupMapContainer.setDefaultPaymentGroupName(name);
        } catch ( CommerceException ce) {
          // Wrapped so callers only see the declared initialization exception, with the
          // CommerceException as its cause.
          throw new PaymentGroupInitializationException(ce);
        }
      }
      else if (isAllowInStorePaymentWhenOtherShippingGroupTypesExist())
      {
        // if there are other shipping groups besides in store shipping groups, and we are configured to
        // allow a InStorePayment to be a non-default payment group then set
        try {
          InStorePayment isp = (InStorePayment)getPaymentGroupManager().createPaymentGroup
              (getInStorePaymentType());
          // Added as an extra choice only; the container's default payment group name is left
          // unchanged.
          pPaymentGroupMapContainer.addPaymentGroup(getNewPaymentGroupName(isp), isp);
        } catch ( CommerceException ce) {
          throw new PaymentGroupInitializationException(ce);
        }
      }
    }
  }
  
} // end of class
