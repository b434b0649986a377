/*
 * Checks shipping promotions by pricing fresh orders with PricingTools' ORDER_TOTAL operation. The
 * PricingModelHolder used holds shipping models only. order() builds an unsaved order of two
 * sku10001 items with the given method on its first hardgood shipping group. holder() loads each
 * given id from the Promotions repository.
 */
package atg.commerce.pricing;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Repricing an order's total with the shopper's shipping promotions discounts each shipping
 * group and records the adjustment; a promotion with an unknown discount type is refused.
 */
public class ShippingPromotionTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static PricingTools sPricingTools;
  static Repository sPromotions;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sPricingTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    sPromotions = (Repository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * The order is never saved; pricing runs only on the in-memory object.
   */
  private Order order(String pShippingMethod) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 2);
    ((HardgoodShippingGroup) order.getShippingGroups().get(0)).setShippingMethod(pShippingMethod);
    return order;
  }

  private PricingModelHolder holder(String... pPromotionIds) throws Exception {
    PricingModelHolder holder = new PricingModelHolder();
    RepositoryItem[] models = new RepositoryItem[pPromotionIds.length];
    // Keeps the ids' order; each id is fetched as item type promotion.
    for (int i = 0; i < models.length; i++)
      models[i] = sPromotions.getItem(pPromotionIds[i], "promotion");
    holder.setShippingPricingModels(Arrays.asList(models));
    return holder;
  }

  @Test
  public void shippingPromotionDiscountsTheShipping() throws Exception {
    Order order = order("NextDay");
    sPricingTools.performPricingOperation(PricingTools.ORDER_TOTAL, order, holder("promo10002"), null, null, null);
    // NextDay shipping is 15.00 raw, halved by promo10002 to 7.50.
    assertEquals(7.5, order.getPriceInfo().getShipping(), 0.001);
    assertEquals(50.0, order.getPriceInfo().getRawSubtotal(), 0.001);
    ShippingPriceInfo info = ((HardgoodShippingGroup) order.getShippingGroups().get(0)).getPriceInfo();
    assertEquals(15.0, info.getRawShipping(), 0.001);
    // The promotion's adjustment is the last one on the group; earlier entries belong to the base
    // shipping price.
    PricingAdjustment adjustment = (PricingAdjustment) info.getAdjustments().get(info.getAdjustments().size() - 1);
    assertEquals("promo10002", adjustment.getPricingModel().getRepositoryId());
    // 7.50 − 15.00 = −7.50.
    assertEquals(-7.5, adjustment.getTotalAdjustment(), 0.001);

    Order free = order("Ground");
    sPricingTools.performPricingOperation(PricingTools.ORDER_TOTAL, free, holder("promo10001"), null, null, null);
    assertEquals(0.0, free.getPriceInfo().getShipping(), 0.001);
    // 50.00 subtotal + 0.00 shipping + 4.00 tax (8% of 50.00) = 54.00.
    assertEquals(50.0 + 4.0, free.getPriceInfo().getTotal(), 0.001);
  }

  @Test
  public void unknownDiscountTypeIsRefused() throws Exception {
    Order order = order("Ground");
    // An unknown discount type aborts pricing with PricingException instead of being skipped.
    assertThrows(PricingException.class,
                 () -> sPricingTools.performPricingOperation(PricingTools.ORDER_TOTAL, order, holder("promo10003"), null, null, null));
  }
}
