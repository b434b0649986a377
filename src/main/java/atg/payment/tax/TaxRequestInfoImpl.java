package atg.payment.tax;

import atg.commerce.order.Order;
import atg.core.util.Address;

//--------------------------------------------------------------------------------

/**
 *
 * @beaninfo
 *   description: Holds the information needed for a tax calculation.
 *
 */
public class TaxRequestInfoImpl
  implements TaxRequestInfo
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/TaxRequestInfoImpl.java#2 $$Change: 768796 $";


  //-----------------------------------------
  // Property:  OrderId
  //-----------------------------------------
  String mOrderId;

  /**
   * setter method for this info's current stored value
   * @param pOrderId: the current stored value
   * @beaninfo
   *   description: setter for current stored value
   */
  public void setOrderId(String pOrderId)
  {
    // Stored as given and may be null. Nothing here checks it against the order held by setOrder.
    mOrderId = pOrderId;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public String getOrderId()
  {
    return mOrderId;
  }


  //-----------------------------------------
  // Property:  BillingAddress
  //-----------------------------------------
  Address mBillingAddress;

  /**
   * setter method for this info's current stored value
   * @param pBillingAddress: the current stored value
   * @beaninfo
   *   description: Setter for the billing address
   */
  public void setBillingAddress(Address pBillingAddress)
  {
    // The billing address is kept separately from each destination's shipping address, and either
    // may be null.
    mBillingAddress = pBillingAddress;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: The address where the items are to be billed.
   */
  public Address getBillingAddress()
  {
    return mBillingAddress;
  }


  //-----------------------------------------
  // Property:  ShippingDestinations
  //-----------------------------------------
  ShippingDestination[] mShippingDestinations;

  /**
   * setter method for this array's current stored value
   * @param pShippingDestinations: the current stored value
   * @beaninfo
   *   description: Setter for an array of ShippingDestinations
   */
  public void setShippingDestinations(ShippingDestination[] pShippingDestinations)
  {
    // Kept by reference, not copied, so the array stays shared with the caller.
    mShippingDestinations = pShippingDestinations;
  } 

  /**
   * getter method for this array's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: Getter for an array of ShippingDestinations
   */
  public ShippingDestination[] getShippingDestinations()
  {
    // Returns the held array itself, so writes into it change this request's destinations.
    return mShippingDestinations;
  }

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public ShippingDestination getShippingDestination(int pIndex)
  {
    // Same bounds rule as for taxable items: a null array or an index at or past its length yields
    // null. With 2 destinations, index 2 gives null.
    if ((mShippingDestinations != null) && (pIndex < mShippingDestinations.length))
      return mShippingDestinations[pIndex];

    return null;
  }


  //-----------------------------------------
  // Property:  Order
  //-----------------------------------------
  Order mOrder;

  /**
   * setter method for this info's current stored value
   * @param pOrder: the current stored value
   * @beaninfo
   *   description: setter for current stored value
   */
  public void setOrder(Order pOrder)
  {
    // Setting the order does not update the separate order id or billing address, so those values
    // can differ from the order's own.
    mOrder = pOrder;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public Order getOrder()
  {
    return mOrder;
  }


  //-----------------------------------------
  // Property:  UserData
  //-----------------------------------------
  Object mUserData;

  /**
   * setter method for this info's current stored value
   * @param pUserData: the current stored value
   * @beaninfo
   *   description: used to optionally keep any preprocessor-added data or object
   *     of interest for the processor to look for later.
   */
  public void setUserData(Object pUserData)
  {
    // Any object may be stored. Because this request is serializable and the field is not
    // transient, serializing the request also writes this object.
    mUserData = pUserData;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: used to optionally keep any preprocessor-added data or object
   *     of interest for the processor to look for later.
   */
  public Object getUserData()
  {
    return mUserData;
  }


}   // end_class
