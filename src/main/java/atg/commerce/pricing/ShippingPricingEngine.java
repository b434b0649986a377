package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * An interface for a PricingEngine that prices ShippingGroups.
 *
 */

public interface ShippingPricingEngine extends PricingEngine {
  /**
   * Interface fields are implicitly public, static and final. Unlike a calculator, which writes
   * into a price quote it is handed and fills a list it is given, an engine returns a new
   * ShippingPriceInfo and a List. It also receives the shipping group's items as a separate
   * collection.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/ShippingPricingEngine.java#2 $$Change: 768796 $";

  /**
   * Prices a shipping group, resulting in a shipping price quote.
   * @param pOrder The order we are pricing.
   * @param pSG The ship group we are pricing.
   * @param pItems The items that are associated to this shipping
   * group.
   * @param pLocale The user's locale.
   * @param pProfile The profile representing the user.
   * @param pParameters A map of values used in the calculation.
   * @exception PricingException if the operation is not successful
   */
  public ShippingPriceInfo priceShippingGroup(Order pOrder,
                                              ShippingGroup pSG, 
                                              Collection pItems, 
                                              Locale pLocale, 
                                              RepositoryItem pProfile, 
                                              Map pParameters) 
    throws PricingException;

  /**
   * Get the available ship methods for the shipping group and its items.
   * @param pSG The ship group we are pricing.
   * @param pItems The items that are associated to this shipping
   * group.
   * @param pLocale The user's locale.
   * @param pProfile The profile representing the user.
   * @param pParameters A map of values used in the calculation.
   * @exception PricingException if the operation is not successful
   */
  public List getAvailableMethods(ShippingGroup pSG,
                                     Collection pItems, 
                                     Locale pLocale, 
                                     RepositoryItem pProfile, 
                                     Map pParameters) 
    throws PricingException;
}
