package atg.payment.tax;

//--------------------------------------------------------------------------------

/**
 *
 * @beaninfo
 *   description: Describes an item that may be considered for tax calculations.
 *
 */
public class TaxableItemImpl
  implements TaxableItem
{
  //--------------------------------------------------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/TaxableItemImpl.java#2 $$Change: 768796 $";

  //--------------------------------------------------------------------------------
  // Property:  Amount
  //--------------------------------------------------------------------------------

  double mAmount;

  //-------------------------------------
  /**
   * setter method for this item's current stored value
   * @param pAmount: the amount for this item
   * @beaninfo
   *   description: setter for current stored value
   */
  public void setAmount(double pAmount)
  {
    // Accepted without checks, so zero, negative or fractional-cent amounts are stored unchanged.
    // An unset amount reads as 0.0.
    mAmount = pAmount;
  } 

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public double getAmount()
  {
    return mAmount;
  }

  //--------------------------------------------------------------------------------
  // Property:  CatalogRefId
  //--------------------------------------------------------------------------------

  String mCatalogRefId;

  //-------------------------------------
  /**
   * setter method for this item's current stored value
   * @param pCatalogRefId: the current stored value
   * @beaninfo
   *   description: setter for an optional catalogRefId
   */
  public void setCatalogRefId(String pCatalogRefId)
  {
    // Optional, so null is a valid stored value and is also the default.
    mCatalogRefId = pCatalogRefId;
  } 

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for an optional catalogRefId
   */
  public String getCatalogRefId()
  {
    return mCatalogRefId;
  }

  //--------------------------------------------------------------------------------
  // Property:  ProductId
  //--------------------------------------------------------------------------------

  String mProductId;

  //-----------------------------------------
  /**
   * setter method for this item's current stored value
   * @param pProductId: the current stored value
   * @beaninfo
   *   description: setter for the product id
   */
  public void setProductId(String pProductId)
  {
    // Stored as given, with no format check, and null until set.
    mProductId = pProductId;
  } 

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for the product id
   */
  public String getProductId()
  {
    return mProductId;
  }


  //--------------------------------------------------------------------------------
  // Property:  Quantity
  //--------------------------------------------------------------------------------

  long mQuantity;

  //-------------------------------------
  /**
   * setter method for this item's current stored value
   * @param pQuantity: the current stored value
   * @beaninfo
   *   description: setter for the quantity
   */
  public void setQuantity(long pQuantity)
  {
    // A long with no range check, so zero or negative quantities are kept. An item whose quantity
    // was never set reports 0.
    mQuantity = pQuantity;
  } 

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for the quantity
   */
  public long getQuantity()
  {
    return mQuantity;
  }



  //--------------------------------------------------------------------------------
  // Property:  TaxStatus
  //--------------------------------------------------------------------------------

  String mTaxStatus;

  //-------------------------------------
  /**
   * setter method for this item's current stored value
   * @param pTaxStatus: the current stored value
   * @beaninfo
   *   description: setter for the tax code
   */
  public void setTaxStatus(String pTaxStatus)
  {
    // A free-form code with no list of allowed values enforced here. Null means none was set.
    mTaxStatus = pTaxStatus;
  } 

  //-------------------------------------
  /**
   * getter method for this item's current stored value
   * @beaninfo
   *   description: getter for this item's taxable status.  May be
   *    used to interpret the actual tax that is to be charged for the item.
   */
  public String getTaxStatus()
  {
    return mTaxStatus;
  }



} // end of TaxableItemImpl.java
