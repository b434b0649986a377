/*
 * Checks that the cart form handler prices with the pricing models held on the shared cart
 * modifier configuration. handler() builds a PricingModelHolder with an item promotion chosen per
 * test plus the order promotion promo30001. It stores the holder on the configuration and returns
 * a handler bound to the given cart. add() sets sku, product and quantity, then invokes the add
 * handler, which reprices the cart. Because the configuration is a shared Nucleus component, stop
 * clears its pricing models before shutdown.
 */
package atg.commerce.pricing;

import static org.junit.jupiter.api.Assertions.*;

import atg.b2bcommerce.order.B2BShoppingCartFormHandler;
import atg.b2bcommerce.order.B2BShoppingCartModifierConfiguration;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cart form handler reprices the cart with the shopper's item and order promotions, and the
 * checkout keeps them: 10% off each item, then 5.00 off the order, before shipping and tax. An
 * item promotion of an unknown discount type fails the repricing as a form error.
 */
public class ItemOrderPromotionTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  /**
   * Shared component; each handler() call replaces its user pricing models, so every test sees
   * only the models it set.
   */
  static B2BShoppingCartModifierConfiguration sConfiguration;
  static Repository sPromotions;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sConfiguration = (B2BShoppingCartModifierConfiguration)
      sNucleus.resolveName("/atg/commerce/order/purchase/CartModifierConfiguration");
    sPromotions = (Repository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
  }

  @AfterAll
  static void stop() throws Exception {
    // Clears the models set by the tests so they do not stay on the component.
    sConfiguration.setUserPricingModels(null);
    sNucleus.stopService();
  }

  private B2BShoppingCartFormHandler handler(OrderHolder pCart, String pItemPromotion) throws Exception {
    PricingModelHolder models = new PricingModelHolder();
    // Only the item promotion varies per test; the order promotion is always promo30001.
    models.setItemPricingModels(Collections.singletonList(sPromotions.getItem(pItemPromotion, "promotion")));
    models.setOrderPricingModels(Arrays.asList(sPromotions.getItem("promo30001", "promotion")));
    sConfiguration.setUserPricingModels(models);
    B2BShoppingCartFormHandler handler = new B2BShoppingCartFormHandler();
    handler.setConfiguration(sConfiguration);
    handler.setShoppingCart(pCart);
    return handler;
  }

  private boolean add(B2BShoppingCartFormHandler pHandler, String pSku, String pProduct, long pQuantity) throws Exception {
    pHandler.setCatalogRefIds(new String[] { pSku });
    pHandler.setProductId(pProduct);
    pHandler.setQuantity(pQuantity);
    // Returns the handler's result; the tests check the form error instead.
    return pHandler.handleAddItemToOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
  }

  @Test
  public void promotionsPriceTheCartAndTheCheckout() throws Exception {
    OrderHolder cart = new OrderHolder();
    cart.setOrderManager(sOrderManager);
    B2BShoppingCartFormHandler handler = handler(cart, "promo20001");
    add(handler, "sku10001", "prod10001", 2);
    add(handler, "sku10002", "prod10002", 1);
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    Order order = cart.getCurrent();
    CommerceItem shirts = (CommerceItem) order.getCommerceItemsByCatalogRefId("sku10001").get(0);
    // Two shirts at 25.00 make 50.00; 10% off gives 45.00.
    assertEquals(45.0, shirts.getPriceInfo().getAmount(), 0.001);
    // The first adjustment is the item promotion's: 45.00 − 50.00 = −5.00.
    assertEquals(-5.0, ((PricingAdjustment) shirts.getPriceInfo().getAdjustments().get(0)).getTotalAdjustment(), 0.001);

    ((HardgoodShippingGroup) order.getShippingGroups().get(0)).setShippingMethod("Ground");
    // Checkout needs a shipping method and payment details; the Ground method set just above
    // contributes the 5.00 shipping in the total.
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    // Committing reprices with the same models, so the promotions carry into the stored order.
    handler.handleCommitOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));

    Order stored = sOrderManager.loadOrder(order.getId());
    assertEquals(OrderStates.PROCESSING, stored.getState());
    // 45.00 + 13.50 less 5.00 = 53.50, 5.00 ground shipping, 8% tax = 4.28
    assertEquals(53.5, stored.getPriceInfo().getAmount(), 0.001);
    // 8% of 53.50 = 4.28; tax is taken on the discounted amount, not on shipping.
    assertEquals(4.28, stored.getPriceInfo().getTax(), 0.001);
    // 53.50 + 5.00 shipping + 4.28 tax = 62.78.
    assertEquals(62.78, stored.getPriceInfo().getTotal(), 0.001);
  }

  @Test
  public void unknownDiscountTypeFailsTheRepricing() throws Exception {
    OrderHolder cart = new OrderHolder();
    cart.setOrderManager(sOrderManager);
    // promo10003 has a discount type the item calculator does not know.
    B2BShoppingCartFormHandler handler = handler(cart, "promo10003");
    add(handler, "sku10001", "prod10001", 1);
    assertTrue(handler.getFormError());
    // The pricing failure is reported as a form exception with code errorPricingOrder rather than
    // thrown.
    assertEquals("errorPricingOrder", ((DropletException) handler.getFormExceptions().get(0)).getErrorCode());
  }
}
