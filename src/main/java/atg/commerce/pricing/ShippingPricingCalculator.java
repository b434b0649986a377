package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A calculator that prices a shipping group.
 */

public interface ShippingPricingCalculator {
  /**
   * Interface fields are implicitly public, static and final, so this value cannot be reassigned.
   * An implementing class that declares its own CLASS_VERSION hides this one. priceShippingGroup
   * returns nothing, so an implementation reports its result only by changing its arguments, such
   * as the price quote, or by throwing PricingException.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/ShippingPricingCalculator.java#2 $$Change: 768796 $";

  /**
   *  Calculates the shipping price for a shipping group.
   *  @param pOrder The order for which the items are being priced.
   *  @param pPriceQuote The ShippingPriceInfo object in which the price is
   *         stored.
   *  @param pShippingGroup The shipping group being priced.
   *  @param pPricingModel The pricing model to apply.
   *  @param pLocale The locale for which the order is being priced.
   *  @param pProfile The user's profile.
   *  @param pExtraParameters A map of extra values used in the calculation.
   */
	
  public void priceShippingGroup(Order pOrder, 
                                 ShippingPriceInfo pPriceQuote,
                                 ShippingGroup pShippingGroup,
                                 RepositoryItem pPricingModel, 
                                 Locale pLocale, 
                                 RepositoryItem pProfile, 
                                 Map pExtraParameters)
  throws PricingException;

	
  /**
   * Fills in the available shipping methods.
   * @param pMethods A list of methods to be populated.
   * @param pSG The shipping group object.
   * @param pPricingModel The pricing model object.
   * @param pLocale The locale of the user.
   * @param pProfile The profile repository item.
   * @param pParameters A map of values used in the calculation.
   * @exception PricingException if the operation is not successful
   */
  public void getAvailableMethods(List pMethods,
                                  ShippingGroup pSG,
                                  RepositoryItem pPricingModel, 
                                  Locale pLocale, 
                                  RepositoryItem pProfile,
                                  Map pParameters) 
  throws PricingException;
}
