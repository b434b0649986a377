/*
 * Checks the processOrder chain end to end on orders built by cart. cart adds three units over two
 * SKUs, ships by Ground to Boston and pays with a visa card of the given number and expiration
 * year. A valid card must yield a stored order in PROCESSING with the expected subtotal, shipping,
 * tax and authorized amount. An expired card must yield a FailedCreditCardAuth error keyed by
 * payment group id and no stored order. An order with no items must yield NoItemsInOrder and
 * nothing in the repository.
 */
package atg.commerce.order;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.states.OrderStates;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An order made through /atg/commerce/order/OrderManager, with items of the catalog of
 * src/main/config, is priced and checked out through the processOrder chain, and the order
 * repository then holds it submitted; a card the gateway refuses stops the checkout.
 */
public class CheckoutTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private Order cart(String pCardNumber, int pExpirationYear) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    sOrderManager.addItemToOrder(order, "sku10002", "prod10002", 1);
    // This second add of sku10001 merges into its existing item, which is why the order counts 2
    // items but 3 units.
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    // The shipping and payment groups are taken at index 0, so a new order is expected to come
    // with one of each.
    HardgoodShippingGroup sg = (HardgoodShippingGroup) order.getShippingGroups().get(0);
    sg.setShippingMethod("Ground");
    sg.getShippingAddress().setCity("Boston");
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber(pCardNumber);
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(pExpirationYear));
    return order;
  }

  @Test
  public void checksOutAPricedOrder() throws Exception {
    // The year is derived from today so the card stays unexpired whenever the test runs; the
    // refusal test uses the year before.
    int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
    Order order = cart("4111 1111 1111 1111", nextYear);
    assertEquals(2, order.getCommerceItemCount());
    assertEquals(3, order.getTotalCommerceItemCount());

    PipelineResult result = sOrderManager.processOrder(order);
    assertFalse(result.hasErrors(), () -> java.util.Arrays.toString(result.getErrors()));

    Order stored = sOrderManager.loadOrder(order.getId());
    assertEquals(OrderStates.PROCESSING, stored.getState());
    assertNotNull(stored.getSubmittedDate());
    // 2 x 25.00 + 1 x 15.00 (sale), 5.00 ground shipping, 8% tax of 65.00
    assertEquals(65.0, stored.getPriceInfo().getRawSubtotal(), 0.001);
    assertEquals(5.0, stored.getPriceInfo().getShipping(), 0.001);
    assertEquals(5.2, stored.getPriceInfo().getTax(), 0.001);
    PaymentGroup pg = (PaymentGroup) stored.getPaymentGroups().get(0);
    // The whole total is authorized: 65.00 + 5.00 + 5.20 = 75.20.
    assertEquals(75.2, pg.getAmountAuthorized(), 0.001);
    ShippingGroup sg = (ShippingGroup) stored.getShippingGroups().get(0);
    // Two relationships means one per commerce item, not one per unit.
    assertEquals(2, sg.getCommerceItemRelationshipCount());
    assertEquals("Boston", ((HardgoodShippingGroup) sg).getShippingAddress().getCity());
  }

  @Test
  public void refusedCardStopsTheCheckout() throws Exception {
    int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
    Order order = cart("4111111111111111", lastYear);
    PipelineResult result = sOrderManager.processOrder(order);
    assertTrue(result.hasErrors());
    // The error key is FailedCreditCardAuth, a colon and the payment group id.
    Object error = result.getError("FailedCreditCardAuth:" + ((PaymentGroup) order.getPaymentGroups().get(0)).getId());
    assertEquals("card expired", error);
    // The refused checkout must not leave the order saved.
    assertFalse(sOrderManager.orderExists(order.getId()));
  }

  @Test
  public void emptyOrderIsNotCheckedOut() throws Exception {
    Order order = sOrderManager.createOrder("user100");
    PipelineResult result = sOrderManager.processOrder(order);
    assertNotNull(result.getError("NoItemsInOrder"));
    RepositoryItem stored = sOrderManager.getOrderTools().getOrderRepository().getItem(order.getId(), "order");
    assertNull(stored);
  }
}
