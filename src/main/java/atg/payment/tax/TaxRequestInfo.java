package atg.payment.tax;

import atg.commerce.order.Order;
import atg.core.util.Address;

import java.io.Serializable;

//--------------------------------------------------------------------------------

/**
 *
 * @beaninfo
 *   description: Interface which describes a method for retrieving tax information.
 *
 */
public interface TaxRequestInfo
  extends Serializable
{
  /**
   * Extends Serializable, so an implementation's non-transient fields are written when a request
   * is serialized. Each value returned here, including the order, addresses, destinations and user
   * data, has to be serializable for that to succeed.
   */
  static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/TaxRequestInfo.java#2 $$Change: 768796 $";


  //-------------------------------------
  /**
   * getter method for the current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public String getOrderId();

  //-------------------------------------
  /**
   * getter method for the current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public Address getBillingAddress();


  //-------------------------------------
  /**
   * getter method for the current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public ShippingDestination[] getShippingDestinations();

  /**
   * getter method for the current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public ShippingDestination getShippingDestination(int pIndex);


  /**
   * getter method for the current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public Order getOrder();

  //-------------------------------------
  /**
   * getter method for the current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public Object getUserData();
}   // end_interface
