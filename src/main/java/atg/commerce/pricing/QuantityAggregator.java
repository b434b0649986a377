/*
 * Accumulates matched units of commerce items toward an optional target and returns the new
 * running total and matched count as an AggregatorInfo.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;

import java.util.Map;

/**
 * Adds up units of items: each item adds as many of its units as are still needed to reach
 * the target (all of them without a target).
 */
public class QuantityAggregator extends Aggregator
{
  AggregatorInfo calculate(String pOperation, Double pAggValueSoFar, Long pQuantityMatched, Double pTargetValue,
                           CommerceItem pItem, Map pAttributes) throws PricingException {
    double soFar = pAggValueSoFar == null ? 0.0 : pAggValueSoFar.doubleValue();
    long matched = pQuantityMatched == null ? 0 : pQuantityMatched.longValue();
    long available = pItem.getQuantity();
    long take = available;
    if (pTargetValue != null)
      take = Math.max(0, Math.min(available, (long) Math.ceil(pTargetValue.doubleValue() - soFar)));
    return new AggregatorInfo(Double.valueOf(soFar + take), Long.valueOf(matched + take));
  }

  Number parseValue(String pValue, Class<?> pClass) throws NumberFormatException {
    return Long.valueOf(pValue.trim());
  }
}
