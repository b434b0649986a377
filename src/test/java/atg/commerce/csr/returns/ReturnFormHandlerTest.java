/*
 * Starts a Nucleus once for the class and takes an order of two shirts through the return form
 * handler, as an agent would: start the return for the order, select one shirt, confirm, then
 * receive. The order is first submitted and its shipping group marked shipped through the
 * HardgoodFulfiller. Receiving more than was returned must set a form error and leave the request
 * unprocessed. After the errors are reset, receiving one shirt completes the return, and the
 * stored card shows the refund as credited.
 */
package atg.commerce.csr.returns;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.fulfillment.HardgoodFulfiller;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The agent takes the return of a shipped shirt through the return form handler: the refund is
 * credited to the card once the shirt is received, and receiving more than was returned is
 * refused.
 */
public class ReturnFormHandlerTest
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

  @Test
  public void shippedShirtIsReturnedAndRefunded() throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 2);
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    // The expiry year is next year, so the card is not expired whenever the test runs.
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    ShippingGroup sg = (ShippingGroup) sOrderManager.loadOrder(order.getId()).getShippingGroups().get(0);
    ((HardgoodFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodFulfiller"))
      .shippingGroupHasShipped(order.getId(), sg.getId());

    ReturnFormHandler handler = new ReturnFormHandler();
    handler.setReturnManager((ReturnManager) sNucleus.resolveName("/atg/commerce/csr/returns/ReturnManager"));
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    handler.setOrderId(order.getId());
    // The handler keeps the return request between calls, so start, select, confirm and receive
    // must run in this order on the same handler.
    handler.handleStartReturn(request, response);
    handler.setCatalogRefId("sku10001");
    handler.setQuantity(1);
    handler.handleSelectItem(request, response);
    handler.handleConfirmReturn(request, response);
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    double refund = handler.getReturnRequest().getTotalRefundAmount();
    assertTrue(refund > 25.0);

    handler.setQuantity(2);
    handler.handleReceiveItems(request, response);
    assertTrue(handler.getFormError());
    assertFalse(handler.getReturnRequest().isProcessed());

    // the next submission of the session's handler
    handler.resetFormExceptions();
    handler.setQuantity(1);
    handler.handleReceiveItems(request, response);
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    assertTrue(handler.getReturnRequest().isProcessed());
    CreditCard refunded = (CreditCard) sOrderManager.loadOrder(order.getId()).getPaymentGroups().get(0);
    // The credit on the reloaded card must equal the refund computed at confirmation, within
    // 0.001.
    assertEquals(refund, refunded.getAmountCredited(), 0.001);
  }
}
