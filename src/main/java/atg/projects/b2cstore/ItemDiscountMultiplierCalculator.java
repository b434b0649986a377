package atg.projects.b2cstore;

import atg.commerce.order.Order;
import atg.commerce.pricing.Constants;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemDiscountCalculator;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingException;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This calculator allows a site administrator to adjust
 * multiplier for any item discount promotion.
 * A multiplier is set on a promotion item by setting the adjuster
 * property on the promotion pricing model. For example 
 * if the adjuster is set to .60, then only 60% of the discounted amount will
 * be taken off the price as it would normally be. If the price of the 
 * item was $10 and a $5 promotion was applicable the final price would 
 * be $7. 
 *
 *
 */
public class ItemDiscountMultiplierCalculator
  extends ItemDiscountCalculator {
  // --------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/ItemDiscountMultiplierCalculator.java#2 $$Change: 768796 $";

  //---------------------------------------------------------------------
  // PERFORMANCE MONITORING
  //---------------------------------------------------------------------

  /** Used for performance monitoring. **/
  private static final String PERFORM_MONITOR_NAME = "ItemDiscountMultiplierCalculator";

  /**
   * Finds the discounted item price. 
   * 
   * @param pDetailedItemPriceInfo
   *            an item original price information
   * @param pPriceQuotes
   *            the price quotes for the existing price lists
   * @param pItems
   *            the shopping cart items
   * @param pPricingModel
   *            the pricing model that describes properties of the current discounting
   *            scheme
   * @param pProfile
   *            the customer profile
   * @param pLocale
   *            the context locale
   * @param pOrder
   *            the order
   * @param pExtraParameters
   *            extra parameters
   *          
   */

  public double findAdjustedPrice(DetailedItemPriceInfo pDetailedItemPriceInfo, List pPriceQuotes,
      List pItems, RepositoryItem pPricingModel, RepositoryItem pProfile, Locale pLocale,
      Order pOrder, Map pExtraParameters) throws PricingException {
    
    final String perfName = "findAdjustedPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    
    try {
      double discountAmount = 0.0;
      double currentUnitAmount = pDetailedItemPriceInfo.getDetailedUnitPrice();
      
      // Undiscounted items keep their unit price, and the adjuster is not read.
      if(!pDetailedItemPriceInfo.isDiscounted())
        return currentUnitAmount;

      // The adjuster property must hold a Double. A null value throws NullPointerException and any
      // other type throws ClassCastException.
      double adjuster = ((Double)pPricingModel.getPropertyValue(
          getPricingModelProperties().getAdjuster())).doubleValue();
        
      List adjustmentList = pDetailedItemPriceInfo.getAdjustments();
    
      PricingAdjustment adjustment = null;
      Object promo = null;
      
      // Only adjustments that carry a pricing model count. Discounts are stored as negative
      // adjustments, so negating them sums a positive amount: -5 and -2 give 7.
      for(int i=0; i < adjustmentList.size(); i++) {
        adjustment = (PricingAdjustment)adjustmentList.get(i);
        promo = adjustment.getPricingModel();
        if (promo == null)          
          continue;
        
        discountAmount += (adjustment.getAdjustment() * -1);
      }

      // The pricing model's repository id is passed only so that a negative-price message can name
      // it.
      return adjust(currentUnitAmount, discountAmount, adjuster, pPricingModel.getRepositoryId());
    } finally {
      // Always cancel the performance operation.
      try {
        // endOperation runs in finally on every return or exception. A stack mismatch is only
        // logged, so it never replaces the price or the pricing exception.
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }
    }

  }


  protected double adjust(double pCurrentPrice, double pDiscountAmount, double pAdjuster, String pId)
    throws PricingException {
  
    final String perfName = "adjust";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    
    try {
      // The full discount is added back to recover the original price. For example, a unit price
      // of 5 after a 5 discount gives 10; an adjuster of 0.6 removes 3, for 7.
      double originalPrice = pCurrentPrice + pDiscountAmount;
      // An adjuster above 1 takes off more than the original discount and can push the price below
      // zero.
      double adjustedAmount = pDiscountAmount * pAdjuster;
      double adjustedPrice = originalPrice - adjustedAmount;
        
      // If the new price is negative, we either
      // raise an exception or if isNegativeAmountException property
      // is set to false then we simply set the price to zero.
      if(adjustedPrice < 0.0) {
        // Throws when negativeAmountException is set. Otherwise the price is clamped to 0.0 with a
        // warning.
        if (isNegativeAmountException())
          throw new PricingException(MessageFormat.format(Constants.NEGATIVE_PRICE, pId) );
          else {
            if (isLoggingWarning()){
              logWarning(MessageFormat.format(Constants.NEGATIVE_PRICE, pId) );
            }
            adjustedPrice = 0.0;
          }
      }

      return adjustedPrice;
    } finally {
      // Always cancel the performance operation.
      try {
        // Same finally pattern as in findAdjustedPrice.
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning())
          logWarning(e);
      }
    }
  }
}
