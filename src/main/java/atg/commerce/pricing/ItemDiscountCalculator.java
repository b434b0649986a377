/*
 * Computes a per-unit discounted price. It reads the adjuster and discount type from the pricing
 * model, with the extra parameters passed to both lookups, then adjusts the detail's unit price
 * with them. The model's repository id goes along for messages.
 */
package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Discounts the unit price of items by the promotion's adjuster and discount type. */
public class ItemDiscountCalculator extends DiscountCalculatorService
{
  /** The discounted unit price of a price detail. */
  public double findAdjustedPrice(DetailedItemPriceInfo pDetailedItemPriceInfo, List pPriceQuotes, List pItems,
                                  RepositoryItem pPricingModel, RepositoryItem pProfile, Locale pLocale,
                                  Order pOrder, Map pExtraParameters)
    throws PricingException {
    double adjuster = getAdjuster(pPricingModel, pExtraParameters);
    String type = getDiscountType(pPricingModel, pExtraParameters);
    // The result is per unit; PricingTools multiplies it by the item quantity and rounds.
    return adjust(pDetailedItemPriceInfo.getDetailedUnitPrice(), adjuster, type, pPricingModel.getRepositoryId());
  }
}
