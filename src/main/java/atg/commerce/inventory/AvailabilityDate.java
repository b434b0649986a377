package atg.commerce.inventory;

import java.util.Calendar;
import java.util.Date;

/**
 * AvailabilityDate represents a particular batch of product available on a particular date for a particular product SKU.
 *
 */
public class AvailabilityDate {
  
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/inventory/AvailabilityDate.java#2 $$Change: 791340 $";

  //--------------------
  // properties
  //--------------------
  
  /**
   * Holds the date
   **/
  private Calendar mDate;
  /**
   * Sets date
   */
  public void setAvailableDate(Calendar pDate) {
    // Stores the caller's Calendar itself, so changing that Calendar later moves this batch's
    // date.
    mDate = pDate;
  }
  /**
   * Returns date
   */
  public Calendar getAvailableDate() {
    return mDate;

  }

  /**
   * Holds the quantity
   **/
  private long mQuantity;
  /**
   * Sets quantity
   */
  public void setQuantity(long pQuantity) {
    mQuantity = pQuantity;
  }
  /**
   * Returns quantity
   */
  public long getQuantity() {
    // The quantity is not checked, so zero and negative values are kept as given.
    return mQuantity;
  }

  //--------------------------------------------------
    //Constructors
    //--------------------------------------------------
  /**
   * Default constructor
   *
   */
  public AvailabilityDate(){}

  /**
   * Constructor
   *
   * @param pDate For example, if an item is going out of stock March 1 and there are 3 of them left, those should be listed with the date of March 1,
   * which would be represented as a quantity of 3 and a date of March 1.
   * @param pQuantity the number of items in that particular batch.
   */
  public AvailabilityDate(Calendar pDate, long pQuantity){
  setAvailableDate(pDate);
  // No validation happens here, so a null date is accepted until getDate or a comparison reads it.
  setQuantity(pQuantity);
  }

  /**
   * Returns date as java.util.Date
   * @return Date java.util.Date
   **/
	public Date getDate() {
    // A date must have been set first. If the date is null, this throws NullPointerException.
    return mDate.getTime();
  }

}
