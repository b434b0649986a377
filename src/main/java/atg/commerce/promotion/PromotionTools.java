package atg.commerce.promotion;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.AmountInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/** Reads which promotions (pricing models) an order used. */
public class PromotionTools extends GenericService
{
  /** How many times each promotion adjusted a price of the order, by promotion id. */
  public Map createPromotionCountMap(Order pOrder) {
    Map counts = new HashMap();
    if (pOrder.getPriceInfo() != null)
      count(pOrder.getPriceInfo(), counts);
    for (Object o : pOrder.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      if (item.getPriceInfo() != null)
        count(item.getPriceInfo(), counts);
    }
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      if (sg.getPriceInfo() != null)
        count(sg.getPriceInfo(), counts);
    }
    return counts;
  }

  private static void count(AmountInfo pInfo, Map pCounts) {
    if (pInfo.getAdjustments() == null)
      return;
    for (Object o : pInfo.getAdjustments()) {
      RepositoryItem model = ((PricingAdjustment) o).getPricingModel();
      if (model == null)
        continue;
      Integer n = (Integer) pCounts.get(model.getRepositoryId());
      pCounts.put(model.getRepositoryId(), Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }
  }
}
