package atg.commerce.promotion;

import atg.commerce.pricing.Constants;

import java.text.MessageFormat;
import java.util.Comparator;

/**
 * <p>
 * This class is used to compare the promotion IDs of two
 * GiftWithPurchaseSelection objects, in order to determine their
 * natural ordering.  The ordering is based on the promotion index
 * extracted from each selection's promotion ID.
 * </p>
 */
public class GiftWithPurchaseSelectionComparator implements Comparator
{
  //--------------------------------------
  // Constants
  //--------------------------------------

  /** Class version string                          */
  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionComparator.java#2 $$Change: 791340 $";

  /**
   * <p>
   * This is the only method of the Comparator interface that we
   * need to implement here.  
   * </p>
   * 
   * @param pO1 the 1st GiftWithPurchaseSelection to compare.
   * @param pO2 the 2nd GiftWithPurchaseSelection to compare.
   * 
   * @return -1, 0, or 1 as the first argument is less than, equal to,
   * or greater than the second.
   * 
   * @throws ClassCastException if either of the objects are not
   * instances of GiftWithPurchaseSelection.
   */
	public int compare (Object pO1, Object pO2) {
  
    // Make sure we're dealing with instances of GiftWithPurchaseSelection.
    // If the first one is a GiftWithPurchaseSelection then we don't
    // check whether they are of the same type.
    if(!(pO1 instanceof GiftWithPurchaseSelection) &&
       (pO1.getClass() != pO2.getClass()) )
    {
      // This throws only when pO1 is not a selection and the classes differ. Two non-selection
      // objects of the same class pass this check and fail the cast below instead. A null pO1
      // throws NullPointerException.
      throw new ClassCastException(
        MessageFormat.format(Constants.CANNOT_COMPARE, pO1.getClass().getName(), pO2.getClass().getName()));
    }
    
    // Extract the promotion index values from the promotion ids contained
    // in each of the GiftWithPurchaseSelection objects.
    int pO1Index = GWPManager.extractPromotionIndex(((GiftWithPurchaseSelection)pO1).getPromotionId());
    // Ordering uses only the promotion index, so two selections with the same index compare as
    // equal.
    int pO2Index = GWPManager.extractPromotionIndex(((GiftWithPurchaseSelection)pO2).getPromotionId());

    // Comparing explicitly avoids the overflow that subtraction would cause, for example
    // Integer.MIN_VALUE - 1.
    if(pO1Index == pO2Index) {
      return 0;
    }
    else if(pO1Index < pO2Index) {
      return -1;
    }
    else {
      return 1;
    }
  }
  
}
