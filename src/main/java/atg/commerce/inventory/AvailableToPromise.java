package atg.commerce.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

/**
 *AvailableToPromise represents all product to be made available (intra or inter day), by date for a particular product SKU
 * If an item is going out of stock March 1 and is expected back on sale March 20, a batch of product would exist with 0 quantity for
 * March 1 and a batch would exist with quantity X for March 20. How this gets displayed, can be done with getQuantityByDate(),
 * getAvailabilityDate() and getNextAvailabilityDate().
 *
 * Inventory managers can expose this data by implementing the queryAvailableToPromise() function.
 *
 */
public class AvailableToPromise {

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/inventory/AvailableToPromise.java#2 $$Change: 791340 $";

  /**
   * Holds batches of product
   */
  private Collection<AvailabilityDate> mAvailabilityDates = new ArrayList<AvailabilityDate>();

  /**
   * sets batches of product
   * @param pAvailabilityDates batches of product
   */
  public void setAvailabilityDates(AvailabilityDate[] pAvailabilityDates){
    // copied into a growable list so that addAvailabilityDate() works
    mAvailabilityDates = new ArrayList<AvailabilityDate>(Arrays.asList(pAvailabilityDates));
  }
  /**
   * returns batches of product
   */
  public AvailabilityDate[] getAvailabilityDates(){
    // Returns a new array on each call, so resizing or reordering it does not touch the stored
    // list. The batches inside are shared, though.
    return mAvailabilityDates.toArray(new AvailabilityDate[0]);
  }

  //--------------------------------------------------
    //Constructors
    //--------------------------------------------------

  /**
	 * Default constructor
	 *
	 */
	public AvailableToPromise() {
	}

  /**
   * Constructor that sets the quantities by date.
   * 
   * @param pAvailabilityDates an unordered list of dates
   */
  public AvailableToPromise(AvailabilityDate[] pAvailabilityDates) {
    // The batches are kept in the order given, and a null array throws NullPointerException.
    setAvailabilityDates(pAvailabilityDates);
  }

  /**
   * Adds an AvailabilityDate for a product SKU
   *
   * @param pAvailabilityDate contains quantity of product for a particular date.
   */
  public void addAvailabilityDate(AvailabilityDate pAvailabilityDate) {
   // No sorting and no duplicate check, so two batches on the same date both count in
   // getQuantityByDate.
   mAvailabilityDates.add(pAvailabilityDate);
  }

  /**
   *
   *  Adds an AvailabilityDate for a product SKU
   * @param pDate date for these available items
   * @param pQuantity number of items
   */
	public void addAvailabilityDate(Calendar pDate, long pQuantity) {
	 addAvailabilityDate(new AvailabilityDate(pDate, pQuantity));
	}

  /**
   * Returns the total number of available product for a product SKU with a defined startDate and endDate.
   *
   * @param pStartDate the date you want to start checking
   * @param pEndDate the date you want to stop checking
   * @return the total number of available product for a product SKU with a defined startDate and endDate.
   */
  public long getQuantityByDate(Calendar pStartDate, Calendar pEndDate) {
    // Sums every batch whose date lies between the two bounds, with both ends included, and a null
    // bound is left open. For example, with 0 on Mar 1, 5 on Mar 20 and 7 on Apr 2, the range Mar
    // 1 to Mar 20 gives 5, and Mar 1 with no end gives 12.
    long quantity = 0;

    for (AvailabilityDate date : mAvailabilityDates) {
        // Calendar.compareTo compares exact instants, so a batch later in the day than pEndDate is
        // left out. Every batch must have a date, or this throws.
        if (((pStartDate != null) && 0 < pStartDate.compareTo(date.getAvailableDate())) ||
            ((pEndDate != null) && 0 > pEndDate.compareTo(date.getAvailableDate())))
          continue;
        else quantity = quantity + date.getQuantity();
    }
    return quantity;
  }
  /**
   * Returns the batch on the given date pDate, or else the earliest batch after it.
   *
   * @param pDate a java.util.Calendar specifying a particular batch to look for
   * @return the matching or next AvailabilityDate, or null if there is none.
   */
  public AvailabilityDate getNextAvailabilityDate(Calendar pDate){
    // With no reference date there is nothing to search from, so null is returned instead of the
    // earliest batch.
    if(pDate == null) return null;

    AvailabilityDate closest = null;
    int compare = 0;

    // An exact match is returned at once, batches before pDate are skipped, and the earliest of
    // the later ones is kept. For example, with Mar 20, Mar 5 and Apr 2 in the list, Mar 10 gives
    // Mar 20, Mar 5 gives Mar 5, and any date after Apr 2 gives null.
    for (AvailabilityDate date : mAvailabilityDates) {
        if(pDate != null)
        compare = pDate.compareTo(date.getAvailableDate());

        if (pDate != null && (0 == compare))
          return date;
        else if(pDate != null && (0 < compare))
          continue;
        else if(closest == null) {
          closest = date;
          continue;
        }

      // The current choice is replaced only by a strictly earlier date, so among later batches
      // with the same date the first one in list order wins.
      compare = closest.getAvailableDate().compareTo(date.getAvailableDate());

      if(0 < compare)
        closest = date;
    }
    return closest;
  }

  /**
   * Returns the batch whose date equals the given date.
   *
   * @param pDate a java.util.Calendar specifying a particular batch to look for
   * @return the matching AvailabilityDate, or null if there is none.
   */
  public AvailabilityDate getAvailabilityDate(Calendar pDate){
    if(pDate == null) return null;

    for (AvailabilityDate date : mAvailabilityDates) {
          // Matches only the same instant, time of day included, and returns the first such batch
          // in list order.
          if (0 == pDate.compareTo(date.getAvailableDate()))
          return date;
    }

    return null;
  }
}
