/*
 * Starts a Nucleus once for the class and runs returns through the named pipeline chains rather
 * than a form handler. Each test builds a fresh order with returnOneShirt, which submits the
 * order, optionally marks it shipped, and runs calculateReturnRefund for one of its two shirts.
 * The tests then run confirmReturn and receiveReturnItems with a parameter map built by params.
 * The main test follows the refund into the card, the inventory and the order repository. The
 * other two check that receiving two of one returned shirt, and refunding an order whose card was
 * never debited, both fail with a ReturnException.
 */
package atg.commerce.csr.returns;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A shirt of a submitted order is returned through the return chains: its refund (price plus
 * its share of shipping and tax) goes back to the order's card once the shirt is received and
 * restocked, and the return repository holds the completed return. Receiving more than was returned fails, and
 * so does a refund to a card that was never debited.
 */
public class ReturnTest
{
  /**
   * These fields are shared by all tests; they are set once in start and never replaced.
   */
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static ReturnManager sReturnManager;
  static PipelineManager sPipeline;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sReturnManager = (ReturnManager) sNucleus.resolveName("/atg/commerce/csr/returns/ReturnManager");
    sPipeline = sOrderManager.getPipelineManager();
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private ReturnRequest returnOneShirt() throws Exception {
    return returnOneShirt(true);
  }

  /** An order of two shirts and a scarf, shipped (and so debited) or not, with one shirt to return. */
  private ReturnRequest returnOneShirt(boolean pShipped) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 2);
    sOrderManager.addItemToOrder(order, "sku10002", "prod10002", 1);
    ((HardgoodShippingGroup) order.getShippingGroups().get(0)).setShippingMethod("Ground");
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    if (pShipped) {
      Order submitted = sOrderManager.loadOrder(order.getId());
      // The reloaded order is set to PROCESSING and its group to PENDING_SHIPMENT and saved, so
      // shippingGroupHasShipped acts on an order in those states rather than in whatever state
      // processOrder left it.
      submitted.setState(atg.commerce.states.OrderStates.PROCESSING);
      ShippingGroup sg = (ShippingGroup) submitted.getShippingGroups().get(0);
      sg.setState(atg.commerce.states.ShippingGroupStates.PENDING_SHIPMENT);
      sOrderManager.updateOrder(submitted);
      ((atg.commerce.fulfillment.HardgoodFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodFulfiller"))
        .shippingGroupHasShipped(order.getId(), sg.getId());
      // 75.20 is the whole order: two shirts at 25.00 and the scarf make the 65.00 subtotal, plus
      // 5.00 shipping and 5.20 tax. The card is checked as debited for that sum once the group has
      // shipped.
      assertEquals(75.2, ((CreditCard) sOrderManager.loadOrder(order.getId()).getPaymentGroups().get(0)).getAmountDebited(), 0.001);
    }

    ReturnRequest request = new ReturnRequest();
    // The request works on a freshly loaded copy of the order, not on the object that processOrder
    // saw.
    request.setOrder(sOrderManager.loadOrder(order.getId()));
    Map params = params(request);
    params.put("originOfReturn", "contactCenter");
    // The first run carries originOfReturn, which is later read back as contactCenter. Only after
    // this run is the shirt's return item looked up and given a quantity of one.
    sPipeline.runProcess("calculateReturnRefund", params);
    CommerceItem shirt = (CommerceItem) request.getOrder().getCommerceItemsByCatalogRefId("sku10001").get(0);
    request.getReturnItemByCommerceItemId(shirt.getId()).setQuantityToReturn(1);
    // The second run uses a fresh map without the origin and computes the refund for the one shirt
    // now marked.
    PipelineResult calc = sPipeline.runProcess("calculateReturnRefund", params(request));
    assertFalse(calc.hasErrors());
    return request;
  }

  /**
   * Every call makes a new map holding the return manager, its tools and the request, so the extra
   * entries one caller adds never reach another chain run.
   */
  private static Map params(ReturnRequest pRequest) {
    Map params = new HashMap();
    params.put("ReturnManager", sReturnManager);
    params.put("ReturnRequest", pRequest);
    params.put("ReturnTools", sReturnManager.getReturnTools());
    return params;
  }

  @Test
  public void returnedShirtIsRefundedOnceReceived() throws Exception {
    ReturnRequest request = returnOneShirt();
    // 25.00 for the shirt, 25/65 of the 5.00 shipping and of the 5.20 tax
    assertEquals(28.92, request.getTotalRefundAmount(), 0.001);
    assertEquals(1, request.getRefundMethodList().size());
    assertEquals("contactCenter", request.getOriginOfReturn());

    // confirmReturn records the returned quantity on the original order's shirt, which the reload
    // below reads back.
    PipelineResult confirm = sPipeline.runProcess("confirmReturn", params(request));
    assertFalse(confirm.hasErrors(), () -> java.util.Arrays.toString(confirm.getErrors()));
    Order original = sOrderManager.loadOrder(request.getOrder().getId());
    CommerceItem shirt = (CommerceItem) original.getCommerceItemsByCatalogRefId("sku10001").get(0);
    assertEquals(1, shirt.getReturnedQuantity());

    ReturnItem item = request.getReturnItemByCommerceItemId(shirt.getId());
    Map receive = params(request);
    receive.put("ReturnItem", item);
    receive.put("ReceiveQuantity", Long.valueOf(1));
    receive.put("ReceiveDisposition", "restock");
    // The stock level is read before receiving, so the restock can be checked as exactly one more.
    long stock = sReturnManager.getInventoryManager().queryStockLevel("sku10001");
    PipelineResult received = sPipeline.runProcess("receiveReturnItems", receive);
    assertFalse(received.hasErrors());
    // the restocked shirt is back in the inventory
    assertEquals(stock + 1, sReturnManager.getInventoryManager().queryStockLevel("sku10001"));

    // Receiving the only returned shirt completes the request, and the credit to the card happens
    // within the same run.
    assertTrue(request.isProcessed());
    CreditCardRefundMethod refund = (CreditCardRefundMethod) request.getRefundMethodList().get(0);
    assertEquals(28.92, refund.getCreditCard().getAmountCredited(), 0.001);
    atg.payment.PaymentStatus credit = (atg.payment.PaymentStatus) refund.getCreditCard().getCreditStatus().get(0);
    assertTrue(credit.getTransactionSuccess());
    assertEquals(28.92, credit.getAmount(), 0.001);
    Repository returns = (Repository) sNucleus.resolveName("/atg/commerce/order/OrderRepository");
    RepositoryItem stored = returns.getItem(request.getRequestId(), "returnRequest");
    assertEquals(ReturnRequest.STATE_COMPLETE, stored.getPropertyValue("state"));
    assertEquals(28.92, ((Number) stored.getPropertyValue("totalRefundAmount")).doubleValue(), 0.001);
    // the stored return item and the stored card hold what was received and refunded
    ((atg.adapter.gsa.GSARepository) returns).invalidateCaches();
    stored = returns.getItem(request.getRequestId(), "returnRequest");
    java.util.List storedItems = (java.util.List) stored.getPropertyValue("returnItems");
    assertEquals(1, storedItems.size());
    RepositoryItem storedItem = (RepositoryItem) storedItems.get(0);
    assertEquals(ReturnItem.STATE_RECEIVED, storedItem.getPropertyValue("state"));
    assertEquals(1L, ((Number) storedItem.getPropertyValue("quantityReceived")).longValue());
    assertEquals("restock", storedItem.getPropertyValue("disposition"));
    // no stale copy of the return item is left from the earlier saves
    atg.repository.RepositoryView view = returns.getView("returnItem");
    atg.repository.QueryBuilder qb = view.getQueryBuilder();
    RepositoryItem[] copies = view.executeQuery(qb.createComparisonQuery(qb.createPropertyQueryExpression("commerceItemId"),
      qb.createConstantQueryExpression(shirt.getId()), atg.repository.QueryBuilder.EQUALS));
    assertEquals(1, copies.length);
    assertEquals(ReturnItem.STATE_RECEIVED, copies[0].getPropertyValue("state"));
    CreditCard storedCard = (CreditCard) sOrderManager.loadOrder(request.getOrder().getId()).getPaymentGroups().get(0);
    assertEquals(28.92, storedCard.getAmountCredited(), 0.001);
  }

  @Test
  public void receivingMoreThanReturnedFails() throws Exception {
    ReturnRequest request = returnOneShirt();
    // Confirming first marks one shirt as returned, so asking to receive two exceeds it.
    sPipeline.runProcess("confirmReturn", params(request));
    CommerceItem shirt = (CommerceItem) request.getOrder().getCommerceItemsByCatalogRefId("sku10001").get(0);
    Map receive = params(request);
    receive.put("ReturnItem", request.getReturnItemByCommerceItemId(shirt.getId()));
    receive.put("ReceiveQuantity", Long.valueOf(2));
    receive.put("ReceiveDisposition", "restock");
    // The ReturnException raised in the chain reaches the caller as the source of a
    // RunProcessException, and the request is left unprocessed.
    RunProcessException e = assertThrows(RunProcessException.class, () -> sPipeline.runProcess("receiveReturnItems", receive));
    assertTrue(e.getSourceException() instanceof ReturnException);
    assertFalse(request.isProcessed());
  }

  @Test
  public void refundOfAnUndebitedOrderIsRefused() throws Exception {
    // Without the shipped step the card has not been debited, so the 28.92 credit made on
    // receiving exceeds the debited amount and the chain fails.
    ReturnRequest request = returnOneShirt(false);
    sPipeline.runProcess("confirmReturn", params(request));
    CommerceItem shirt = (CommerceItem) request.getOrder().getCommerceItemsByCatalogRefId("sku10001").get(0);
    Map receive = params(request);
    receive.put("ReturnItem", request.getReturnItemByCommerceItemId(shirt.getId()));
    receive.put("ReceiveQuantity", Long.valueOf(1));
    receive.put("ReceiveDisposition", "restock");
    RunProcessException e = assertThrows(RunProcessException.class, () -> sPipeline.runProcess("receiveReturnItems", receive));
    assertTrue(e.getSourceException() instanceof ReturnException);
    assertTrue(e.getSourceException().getMessage().contains("amount exceeds debited amount"), e.getSourceException().getMessage());
    assertFalse(request.isProcessed());
  }
}
