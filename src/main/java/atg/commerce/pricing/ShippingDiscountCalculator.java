package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.definition.MatchingObject;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Service that calculates shipping discounts and applies them to the
 * shipping price quote of a shipping group.
 */

public class ShippingDiscountCalculator extends DiscountCalculatorService
implements ShippingPricingCalculator { 
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/ShippingDiscountCalculator.java#3 $$Change: 788278 $"; 
  private static final String PERFORM_MONITOR_NAME = "ShippingDiscountCalculator";
  //---------------------------------------
  // property: PricingTools
  //---------------------------------------
  PricingTools mPricingTools;
  
  /**
   *  Sets a pricingTools object.
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  
  /**
   *  Returns a pricingTools object.
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  
  /**
   *  Applies the shipping discount of the pricing model to the price quote
   *  of the shipping group passed in, once for each quantity of the
   *  matching object, and records the adjustment on the price quote.
   *  @param pOrder The order for which the items are being priced.
   *  @param pPriceQuote The ShippingPriceInfo object in which the price is
   *  stored. 
   *  @param pShipment The shipping group being priced.
   *  @param pPricingModel The pricing model holding the discount.
   *  @param pLocale The locale for which the order is being priced.
   *  @param pProfile The user's profile.
   *  @param pExtraParameters A map of extra values used in the calculation.
   *  
   * @exception PricingException if the operation is not successful
   */
  public void priceShippingGroup(Order pOrder,
                                 ShippingPriceInfo	pPriceQuote,
                                 ShippingGroup pShipment, 
                                 RepositoryItem pPricingModel, 
                                 Locale pLocale, 
                                 RepositoryItem pProfile, 
                                 Map pExtraParameters)
    throws PricingException {

    boolean perfCancelled = false;
    String perfName = "priceShippingGroup";
    // The start is always matched by exactly one end or cancel. The perfCancelled flag records
    // which one has already happened, so the finally block does not close the operation a second
    // time.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    try {
      if (isLoggingDebug()) {
        logDebug("Pricing a shippingGroup");
      }
      // have to remove nulls in order to run through qualifier correctly
      List commerceItems = pOrder.getCommerceItems();
      // Null entries are left out, so priceQuotes holds one price info per remaining item, in the
      // same order as commerceItems. wrapCommerceItems pairs the two lists.
      List priceQuotes = new ArrayList(commerceItems.size());
      
      Iterator itemIterator = commerceItems.iterator();
      
      while (itemIterator.hasNext()) {
        CommerceItem item = (CommerceItem) itemIterator.next();
  
        if (item == null) {
          // This removes the null entry from the list returned by getCommerceItems, not from a
          // copy made here. This keeps both lists the same length.
          itemIterator.remove();
        } else {
          priceQuotes.add(item.getPriceInfo());
        }
      }
  
      // Check to see if we can already get a MatchingObject from
      // extraParameters.
      MatchingObject ret = null;
      // When the caller has already supplied a MatchingObject, qualification is skipped entirely
      // and that object's quantity drives the discount.
      if (pExtraParameters != null) {
        ret = (MatchingObject)pExtraParameters.get("matchingObject");
      }
  
      if (ret == null) {
        // Get the qualifier for the pricing model
        Qualifier qualifierService = getQualifierService(pPricingModel, pExtraParameters);
  
        if (qualifierService == null) {
          try {
            if (!perfCancelled) {
              // The operation is cancelled before throwing, and perfCancelled is set, so the
              // finally block will not also try to end it.
              PerformanceMonitor.cancelOperation(PERFORM_MONITOR_NAME, perfName);
              perfCancelled = true;
            }
          } catch (PerfStackMismatchException psm) {
  
            if (isLoggingWarning()) {
              logWarning(psm);
            }
          }
          throw new PricingException(Constants.getQualifierServiceNotSet());
        }
  
        // check if it qualifies
        List wrappedItems =
          qualifierService.wrapCommerceItems(commerceItems, priceQuotes);
  
        // set the shipping group and the price quotes on the pricing context
        PricingContext pricingContext =
            getPricingTools().getPricingContextFactory().createPricingContext(wrappedItems,
                                                                              pPricingModel,
                                                                              pProfile,
                                                                              pLocale,
                                                                              pOrder,
                                                                              null);
        pricingContext.setShippingGroup(pShipment);
        pricingContext.setShippingPriceQuote(pPriceQuote);
        pricingContext.setOrderPriceQuote(pOrder.getPriceInfo());
  
        ret =
            qualifierService.findQualifyingShipping(pricingContext, pExtraParameters);
  
        if (ret == null) {
          // The price quote is left untouched. No adjustment is added and it is not marked
          // discounted. The finally block still ends the monitor operation.
          return; // quit here because the shipping group does not qualify
        }
      } // if (ret == null)
  
      // Handle possible tiered discounts by computing the discount
      // using the quantity attribute of the found MatchingObject
      // Start with the current amount of the shipping price quote
      double currentAmount = pPriceQuote.getAmount();
  
      // Now see what amount to use when computing the discount
      double amountToAdjust =
        getAmountToDiscount(pOrder, pPriceQuote, pShipment, pPricingModel, pLocale, pProfile,
                         pExtraParameters);
  
      // find the adjuster of the discount
      double adjuster = getAdjuster(pPricingModel, pExtraParameters);
  
      // NaN is the signal for "no adjuster". Any other value, including zero, goes on to be
      // applied.
      if (Double.isNaN(adjuster)) {
        return; // quit here because no adjuster was found
      }
  
      // get the discount type
      String discountType = getDiscountType(pPricingModel, pExtraParameters);
      double newAmount = amountToAdjust;
      // The discount is applied once per unit of the matching quantity. Each pass starts from the
      // previous rounded result, so tiers compound rather than add. With a quantity of zero, the
      // quote amount is never set, yet an adjustment is still recorded below and the quote is
      // marked discounted.
      for (int i = 0; i < ret.getQuantity(); i++) {
        newAmount = adjust(newAmount, adjuster, discountType, pShipment.getId());
  
        if (isLoggingDebug()) {
          logDebug("rounding raw shipping group price: " + newAmount);
        }
  
        // Rounding happens inside the loop, so every later pass works on a rounded amount.
        newAmount = getPricingTools().round(newAmount);
  
        if (isLoggingDebug()) {
          logDebug("rounded raw shipping group price to : " + newAmount);
        }
  
        pPriceQuote.setAmount(newAmount);
      }
  
      // Find the index of the pricing model
      Integer pricingModelIndex = null;
      // The index may be absent. In that case the adjustment is recorded with a null index.
      if (pExtraParameters != null) {
        pricingModelIndex =
            (Integer)pExtraParameters.get("pricingModelIndex");
      }
  
      // The adjustment is measured against the amount before any pass ran, so it covers all passes
      // together. For example, 10.00 reduced to 8.00 gives -2.00.
      double adjustAmount = newAmount - currentAmount;
  
      // set adjustments
      pPriceQuote.getAdjustments().add(new PricingAdjustment(Constants.SHIPPING_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION,
                                                             pPricingModel,
                                                             getPricingTools().round(adjustAmount),
                                                             1l, pricingModelIndex));
      
      // This is set only after the adjustment has been added. Every early return above skips both.
      pPriceQuote.setDiscounted(true);
    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    } 
  }
 
  /**
   * This calculator adds no shipping methods; it only logs a debug message.
   * @param pMethods The list of methods to be populated.
   * @param pShipment The shipping group object.
   * @param pPricingModel The pricing model object.
   * @param pLocale The locale of the user.
   * @param pProfile The profile repository item.
   * @param pExtraParameters A map of values used in the calculation.
   */
  public void getAvailableMethods(List pMethods, ShippingGroup pShipment, 
      RepositoryItem pPricingModel, Locale pLocale, 
      RepositoryItem pProfile,
      Map pExtraParameters) 
  throws PricingException{
    if (isLoggingDebug()) {
      logDebug("ShippingDiscountCalculator has no available methods.");
    }
  }
  

  /**
   * This method is used to compute the correct amount to do the discount on.
   * @param pOrder The current order.
   * @param pPriceQuote The shipping price info object that contains the current
   * amount.
   * @param pShippingGroup The shipping group to optionally adjust the amount
   * on.
   * @param pPricingModel The pricing model holding the discount.
   * @param pLocale The locale of the order.
   * @param pProfile The user's profile.
   * @param pExtraParameters Additional extra parameters of info to pass along 
   * during calculations.
   * @return A double that has the correct amount to discount from. This
   * class always returns the current amount stored on the price quote.
   * @exception PricingException If problem getting amount to discount.
   */
  protected double getAmountToDiscount(Order pOrder, 
                                       ShippingPriceInfo	pPriceQuote,
                                       ShippingGroup pShippingGroup,
                                       RepositoryItem pPricingModel,
                                       Locale pLocale, 
                                       RepositoryItem pProfile, 
                                       Map pExtraParameters) 
  throws PricingException {
    // This is a hook for subclasses. The base version discounts from whatever amount the quote
    // already holds, so earlier calculators in the chain affect the result.
    return pPriceQuote.getAmount();
  }

  /**
   * This overriden method checks to see if the pricingTools
   * object has been initialized.<p>
   *
   * @exception ServiceException If a PricingTools service
   * has not been assigned.
   */
  @Override
  public void doStartService() throws ServiceException {
    // priceShippingGroup uses getPricingTools() without a null check. Refusing to start here keeps
    // it from being called with the property unset.
    if (getPricingTools() == null) {
      throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "pricingTools"));
    }
  }

}
