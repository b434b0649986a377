/*
 * Computes running aggregates of a numeric item property for the Aggregator base class. The base
 * class passes in the value and quantity built up so far, and this class returns the updated pair
 * as an AggregatorInfo. Each item's per-unit value is read through the bean path given in the
 * attributes.
 */
package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;

import java.util.Map;

/**
 * Aggregates a numeric property of items (the "property" attribute, or the override property,
 * as "item.path"): "total" adds the value of as many units as are needed to reach the target,
 * "max" and "min" keep the largest or smallest unit value.
 */
public class PropertyAggregator extends Aggregator
{
  private double unitValue(CommerceItem pItem, Map pAttributes) throws PricingException {
    String path = pAttributes == null ? null : (String) pAttributes.get("property");
    // The "property" attribute wins; the override property is used only when the attributes give
    // none.
    if (path == null)
      path = getOverrideProperty();
    if (path == null)
      throw new PricingException("No property to aggregate");
    // The path is resolved against the item itself, so "item.priceInfo.listPrice" becomes
    // "priceInfo.listPrice".
    if (path.startsWith("item."))
      path = path.substring(5);
    try {
      Object value = DynamicBeans.getSubPropertyValue(pItem, path);
      // A null or non-numeric value ends the calculation with an exception rather than counting as
      // zero.
      if (!(value instanceof Number))
        throw new PricingException("The property " + path + " of " + pItem.getId() + " is not a number");
      return ((Number) value).doubleValue();
    }
    catch (PropertyNotFoundException e) {
      throw new PricingException(e);
    }
  }

  AggregatorInfo calculate(String pOperation, Double pAggValueSoFar, Long pQuantityMatched, Double pTargetValue,
                           CommerceItem pItem, Map pAttributes) throws PricingException {
    double value = unitValue(pItem, pAttributes);
    long matched = pQuantityMatched == null ? 0 : pQuantityMatched.longValue();
    long quantity = pItem.getQuantity();
    // max and min compare unit values, not unit value times quantity, yet count every unit of the
    // item as matched.
    if ("max".equals(pOperation))
      return new AggregatorInfo(Double.valueOf(pAggValueSoFar == null ? value : Math.max(pAggValueSoFar, value)),
                                Long.valueOf(matched + quantity));
    if ("min".equals(pOperation))
      return new AggregatorInfo(Double.valueOf(pAggValueSoFar == null ? value : Math.min(pAggValueSoFar, value)),
                                Long.valueOf(matched + quantity));
    // Any operation other than max or min is handled as a total.
    double soFar = pAggValueSoFar == null ? 0.0 : pAggValueSoFar.doubleValue();
    long take = quantity;
    if (pTargetValue != null && value > 0)
      take = Math.max(0, Math.min(quantity, (long) Math.ceil((pTargetValue.doubleValue() - soFar) / value)));
    // Without a target, or with a value of zero or less, every unit counts: 5 units of 12 add 60.
    return new AggregatorInfo(Double.valueOf(soFar + take * value), Long.valueOf(matched + take));
  }

  Number parseValue(String pValue, Class<?> pClass) throws NumberFormatException {
    // Integer and long types are parsed as Long, and everything else as Double. Whitespace around
    // the text is trimmed first.
    if (pClass == Long.class || pClass == Integer.class)
      return Long.valueOf(pValue.trim());
    return Double.valueOf(pValue.trim());
  }
}
