package atg.payment.tax;

import atg.core.util.Address;

//--------------------------------------------------------------------------------
/**
 * Used in tax calculations
 */
public class ShippingDestinationImpl
  implements ShippingDestination
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/tax/ShippingDestinationImpl.java#2 $$Change: 768796 $";

  //-----------------------------------------
  // Property:  CurrencyCode
  //-----------------------------------------
  String mCurrencyCode;

  /**
   * setter method for this info's current stored value
   * @param pCurrencyCode: the current stored value
   * @beaninfo
   *   description: the currency code for the destination
   */
  public void setCurrencyCode(String pCurrencyCode)
  {
    // The currency code is stored as given and stays null until set. Nothing here ties it to the
    // amounts below.
    mCurrencyCode = pCurrencyCode;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: the currency code for the destination
   */
  public String getCurrencyCode()
  {
    return mCurrencyCode;
  }


  //-----------------------------------------
  // Property:  ShippingAmount
  //-----------------------------------------
  double mShippingAmount;

  /**
   * setter method for this info's current stored value
   * @param pShippingAmount: the current stored value
   * @beaninfo
   *   description: setter for current stored value
   */
  public void setShippingAmount(double pShippingAmount)
  {
    // Stored as a double with no rounding or sign check, so a negative or fractional-cent value
    // passes through unchanged.
    mShippingAmount = pShippingAmount;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public double getShippingAmount()
  {
    return mShippingAmount;
  }


  //-----------------------------------------
  // Property:  ShippingAddress
  //-----------------------------------------
  Address mShippingAddress;

  /**
   * setter method for this info's current stored value
   * @param pShippingAddress: the current stored value
   * @beaninfo
   *   description: the address to receive the shipment
   */
  public void setShippingAddress(Address pShippingAddress)
  {
    mShippingAddress = pShippingAddress;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: the address to receive the shipment
   */
  public Address getShippingAddress()
  {
    return mShippingAddress;
  }


  //-----------------------------------------
  // Property:  TaxableItemAmount
  //-----------------------------------------
  double mTaxableItemAmount;

  /**
   * setter method for this info's current stored value
   * @param pTaxableItemAmount: the current stored value
   * @beaninfo
   *   description: the total amount of the items in the shipment.
   */
  public void setTaxableItemAmount(double pTaxableItemAmount)
  {
    // Set independently of the items array and never recomputed here, so it can disagree with the
    // sum of the item amounts.
    mTaxableItemAmount = pTaxableItemAmount;
  } 

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: the total amount of the items in the shipment.
   */
  public double getTaxableItemAmount()
  {
    return mTaxableItemAmount;
  }


  //-----------------------------------------
  // Property:  TaxableItems
  //-----------------------------------------
  TaxableItem[] mTaxableItems;

  /**
   * setter method for this array's current stored value
   * @param pTaxableItems: the current stored value
   * @beaninfo
   *   description: Setter for an array of TaxableItems
   */
  public void setTaxableItems(TaxableItem[] pTaxableItems)
  {
    // The caller's array is kept by reference, not copied, so later edits to that array change
    // what this destination reports.
    mTaxableItems = pTaxableItems;
  } 

  /**
   * getter method for this array's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: Getter for an array of TaxableItems
   */
  public TaxableItem[] getTaxableItems()
  {
    // Returns the held array itself, so writing into it alters this destination's items.
    return mTaxableItems;
  }

  /**
   * getter method for this info's current stored value
   * @return the current stored value
   * @beaninfo
   *   description: getter for current stored value
   */
  public TaxableItem getTaxableItem(int pIndex)
  {
    // Only a null array or an index at or past the end yields null. With 3 items, index 3 gives
    // null and index 2 returns the last item.
    if ((mTaxableItems != null) && (pIndex < mTaxableItems.length))
      return mTaxableItems[pIndex];

    // Null covers both an unset array and an index past the end, so callers test for null rather
    // than catch an exception.
    return null;
  }

}   // end_class
