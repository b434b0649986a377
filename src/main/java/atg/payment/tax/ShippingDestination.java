package atg.payment.tax;

import atg.core.util.Address;

//--------------------------------------------------------------------------------

/**
 *
 * @beaninfo
 *   description: Describes a ShippingDestination for accepting taxable items.
 *
 */
public interface ShippingDestination
{
  /**
   * Taxable item amount is stored apart from the items array, and nothing here requires it to
   * equal the sum of the item amounts. getTaxableItem(int) is the indexed form of
   * getTaxableItems(), so a processor may read items either way.
   */
  static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/ShippingDestination.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * getter method for this shipping destination's current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public String getCurrencyCode();

  //-------------------------------------
  /**
   * getter method for this shipping destination's current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public double getShippingAmount();

  //-------------------------------------
  /**
   * getter method for this shipping destination's current stored value
   * @beaninfo
   *   description: the address to receive the shipment
   */
  public Address getShippingAddress();

  //-------------------------------------
  /**
   * getter method for this shipping destination's current stored value
   * @beaninfo
   *   description: the total amount of the items in the shipment.
   */
  public double getTaxableItemAmount();

  //-------------------------------------
  /**
   * getter method for this TaxableItems array's current stored value
   * @beaninfo
   *   description: Getter for an array of TaxableItems
   */
  public TaxableItem[] getTaxableItems()
  ;

  //-------------------------------------
  /**
   * getter method for this shipping destination's current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public TaxableItem getTaxableItem(int pIndex)
  ;
}
