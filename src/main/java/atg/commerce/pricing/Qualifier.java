/*
 * Decides whether a promotion applies to a shipping group or an order. A subclass supplies the
 * condition and the tagging of discounted price details. The find methods turn the condition's
 * result into a match count. wrapCommerceItems pairs items with price quotes by position, so a
 * condition can work on FilteredCommerceItem wrappers. Both find methods pass evaluateQualifier
 * the context's own item list and return a MatchingObject only when the count is positive.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.definition.MatchingObject;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Decides whether a promotion applies: the items are wrapped so that a condition can count
 * them, the condition (evaluateQualifier) is evaluated against the pricing context, and what
 * matched is returned.
 */
public abstract class Qualifier extends GenericService
{
  /** Each item wrapped with its current price quote (same order as the items). */
  public List wrapCommerceItems(List pItems, List pPriceQuotes) {
    // A new list is always returned, and it is empty when the items are null.
    List wrapped = new ArrayList();
    if (pItems == null)
      return wrapped;
    for (int i = 0; i < pItems.size(); i++) {
      FilteredCommerceItem item = new FilteredCommerceItem((CommerceItem) pItems.get(i));
      // Quotes are matched to items by index. A null, shorter or null-holding quote list leaves
      // those items without a quote instead of failing; for example, three items and two quotes
      // leave the third item with none.
      if (pPriceQuotes != null && i < pPriceQuotes.size() && pPriceQuotes.get(i) != null)
        item.setPriceQuote((ItemPriceInfo) pPriceQuotes.get(i));
      wrapped.add(item);
    }
    return wrapped;
  }

  /** The condition: TRUE (or a number of matches) when the promotion applies, else FALSE or null. */
  protected abstract Object evaluateQualifier(PricingContext pPricingContext, Map pExtraParametersMap,
                                              List pFilteredQualifierItems)
    throws PricingException;

  /** Marks which price details of an item take the discount; the details chosen, by range. */
  protected abstract Map tagDetailsAsDiscounted(ItemPriceInfo pItemPrice, FilteredCommerceItem pFilteredItem,
                                                long pMatchingQuantity, QualifiedItem pQualifiedItem,
                                                Map pDetailsRangesTaggedToReceiveDiscount);

  /**
   * Turns a condition result into a match count. Boolean.TRUE counts as 1 and a Number gives its
   * long value, so Integer 3 gives 3 and 2.9 gives 2. Anything else, including FALSE and null,
   * gives 0.
   */
  private static long matches(Object pResult) {
    if (Boolean.TRUE.equals(pResult))
      return 1;
    if (pResult instanceof Number)
      return ((Number) pResult).longValue();
    return 0;
  }

  /** The shipping group of the context when the condition holds for it, or null. */
  public MatchingObject findQualifyingShipping(PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException {
    // A zero or negative count gives null, so callers test for null rather than for a zero
    // quantity.
    long times = matches(evaluateQualifier(pPricingContext, pExtraParametersMap, pPricingContext.getItems()));
    return times > 0 ? new MatchingObject(pPricingContext.getShippingGroup(), times) : null;
  }

  /** The order of the context when the condition holds for it, or null. */
  public MatchingObject findQualifyingOrder(PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException {
    long times = matches(evaluateQualifier(pPricingContext, pExtraParametersMap, pPricingContext.getItems()));
    return times > 0 ? new MatchingObject(pPricingContext.getOrder(), times) : null;
  }
}
