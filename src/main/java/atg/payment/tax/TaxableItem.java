package atg.payment.tax;

import java.io.Serializable;

//--------------------------------------------------------------------------------

/**
 *
 * @beaninfo
 *   description: Describes an item that may be considered for tax calculations.
 *
 */
public interface TaxableItem
  extends Serializable
{
  /**
   * Amount and quantity are independent values, and nothing here says whether the amount is per
   * unit or for the whole quantity. The catalog ref id is optional and may be null, and the tax
   * status is a free-form string.
   */
  static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/TaxableItem.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public double getAmount();

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for an optional catalogRefId
   */
  public String getCatalogRefId();

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for the product id
   */
  public String getProductId();

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for the quantity
   */
  public long getQuantity();

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for this item's taxable status.  May be
   *    used to interpret the actual tax that is to be charged for the item.
   */
  public String getTaxStatus();
}
