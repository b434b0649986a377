/*
 * Checks order editing through EditOrderFormHandler. Each handler is built with the OrderManager,
 * the CloneEditManager from Nucleus and a profile, and submit drives it through start, set and
 * apply in that order. Orders are submitted through processOrder before being edited. Another
 * profile is refused at start, an edit that sets the only item to zero is refused at apply, and a
 * valid edit changes quantities, reports the changes and leaves the card paying the new total. The
 * second test raises a total so the card is authorized again under a new transaction, and shows
 * that a refused reauthorization keeps the order as it was.
 */
package atg.commerce.order.edit;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A shopper edits a submitted order through the clone and apply chains: the order then holds
 * the edited quantities, its card pays the edited total and the changes are reported; an edit
 * leaving no items is refused and
 * another shopper may not edit the order.
 */
public class EditOrderTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static Repository sProfiles;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sProfiles = (Repository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private EditOrderFormHandler handler(String pProfileId) throws Exception {
    EditOrderFormHandler handler = new EditOrderFormHandler();
    handler.setOrderManager(sOrderManager);
    handler.setCloneEditManager((CloneEditManager) sNucleus.resolveName("/atg/commerce/order/edit/CloneEditManager"));
    handler.setProfile(sProfiles.getItem(pProfileId, "user"));
    return handler;
  }

  /**
   * Any op other than start or set, including apply, goes to handleApplyEdit.
   */
  private void submit(EditOrderFormHandler pHandler, String pOp) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    if ("start".equals(pOp))
      pHandler.handleStartEdit(request, response);
    else if ("set".equals(pOp))
      pHandler.handleSetQuantity(request, response);
    else
      pHandler.handleApplyEdit(request, response);
  }

  @Test
  public void submittedOrderIsEdited() throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 3);
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    // The order must pass checkout first, since an edit starts from a submitted order.
    assertFalse(sOrderManager.processOrder(order).hasErrors());

    EditOrderFormHandler other = handler("buyer200");
    other.setOrderId(order.getId());
    submit(other, "start");
    // The order belongs to user100, so buyer200 is answered with noSuchOrder at start.
    assertEquals("noSuchOrder", ((DropletException) other.getFormExceptions().get(0)).getErrorCode());

    EditOrderFormHandler handler = handler("user100");
    handler.setOrderId(order.getId());
    submit(handler, "start");
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    handler.setCatalogRefId("sku10001");
    // Setting quantity 0 on the only item leaves the edited order empty, which apply refuses.
    handler.setQuantity(0);
    submit(handler, "set");
    submit(handler, "apply");
    assertEquals("The edited order has no items", ((DropletException) handler.getFormExceptions().get(0)).getMessage());

    // A fresh handler starts a new edit. The refused edit left the order at quantity 3, as the
    // reported change "from 3 to 1" shows.
    EditOrderFormHandler again = handler("user100");
    again.setOrderId(order.getId());
    submit(again, "start");
    again.setCatalogRefId("sku10001");
    again.setQuantity(1);
    submit(again, "set");
    // sku10002 is not yet in the order, so setting it to 2 adds a second item, giving the 2 items
    // checked below.
    again.setCatalogRefId("sku10002");
    again.setQuantity(2);
    submit(again, "set");
    submit(again, "apply");
    assertFalse(again.getFormError(), () -> String.valueOf(again.getFormExceptions()));
    assertTrue(again.getModifications().contains("changed sku10001 from 3 to 1"));

    Order edited = sOrderManager.loadOrder(order.getId());
    assertEquals(2, edited.getCommerceItemCount());
    for (Object o : edited.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      assertEquals("sku10001".equals(item.getCatalogRefId()) ? 1 : 2, item.getQuantity());
    }
    // the card pays the edited total, and that is what is debited once the order has shipped
    double total = edited.getPriceInfo().getTotal();
    assertEquals(total, ((CreditCard) edited.getPaymentGroups().get(0)).getAmount(), 0.001);
    atg.commerce.order.ShippingGroup sg = (atg.commerce.order.ShippingGroup) edited.getShippingGroups().get(0);
    // The group is moved to PENDING_SHIPMENT and saved before shippingGroupHasShipped, after which
    // the card must show the total as debited.
    sg.setState(atg.commerce.states.ShippingGroupStates.PENDING_SHIPMENT);
    sOrderManager.updateOrder(edited);
    ((atg.commerce.fulfillment.HardgoodFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodFulfiller"))
      .shippingGroupHasShipped(order.getId(), sg.getId());
    assertEquals(total, ((CreditCard) sOrderManager.loadOrder(order.getId()).getPaymentGroups().get(0)).getAmountDebited(), 0.001);
  }

  /**
   * Gives a one-SKU order that has already passed checkout, paid with a card valid until December
   * of next year.
   */
  private Order submittedOrder(String pCardNumber, long pQuantity) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", pQuantity);
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber(pCardNumber);
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    return order;
  }

  /**
   * Runs a complete start, set and apply edit of sku10001 to pQuantity and returns the handler so
   * its form exceptions can be read.
   */
  private EditOrderFormHandler edit(Order pOrder, long pQuantity) throws Exception {
    EditOrderFormHandler handler = handler("user100");
    handler.setOrderId(pOrder.getId());
    submit(handler, "start");
    handler.setCatalogRefId("sku10001");
    handler.setQuantity(pQuantity);
    submit(handler, "set");
    submit(handler, "apply");
    return handler;
  }

  @Test
  public void raisedTotalIsAuthorizedAgain() throws Exception {
    paymentgateway.CardGateway gateway = (paymentgateway.CardGateway) sNucleus.resolveName("/atg/commerce/payment/CardGateway");
    // Only this card number is given a credit limit of 200 here; the card of the first order gets
    // none.
    gateway.getCreditLimits().setProperty("4012888888881881", "200");

    Order order = submittedOrder("5555555555554444", 1);
    CreditCard before = (CreditCard) sOrderManager.loadOrder(order.getId()).getPaymentGroups().get(0);
    Object firstTransaction = before.getPropertyValue("transactionId");
    double firstAuthorized = before.getAmountAuthorized();
    EditOrderFormHandler handler = edit(order, 4);
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    Order edited = sOrderManager.loadOrder(order.getId());
    CreditCard card = (CreditCard) edited.getPaymentGroups().get(0);
    double total = edited.getPriceInfo().getTotal();
    // Going from 1 to 4 units must raise the total above the first authorization, which forces a
    // new one.
    assertTrue(total > firstAuthorized);
    assertEquals(total, card.getAmountAuthorized(), 0.001);
    // A different transactionId shows a fresh authorization rather than an adjusted old one.
    assertNotEquals(firstTransaction, card.getPropertyValue("transactionId"));
    atg.commerce.order.ShippingGroup sg = (atg.commerce.order.ShippingGroup) edited.getShippingGroups().get(0);
    sg.setState(atg.commerce.states.ShippingGroupStates.PENDING_SHIPMENT);
    sOrderManager.updateOrder(edited);
    ((atg.commerce.fulfillment.HardgoodFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodFulfiller"))
      .shippingGroupHasShipped(order.getId(), sg.getId());
    assertEquals(total, ((CreditCard) sOrderManager.loadOrder(order.getId()).getPaymentGroups().get(0)).getAmountDebited(), 0.001);

    // over the card's credit: the gateway refuses, and the order keeps its quantity and authorization
    Order small = submittedOrder("4012888888881881", 1);
    double authorized = ((CreditCard) sOrderManager.loadOrder(small.getId()).getPaymentGroups().get(0)).getAmountAuthorized();
    // Ten units at the 25.00 price seen in CheckoutTest already come to 250.00, over the limit of
    // 200.
    EditOrderFormHandler refused = edit(small, 10);
    assertEquals("creditCardAuthorizationReconcileFailed", ((DropletException) refused.getFormExceptions().get(0)).getErrorCode());
    assertTrue(((DropletException) refused.getFormExceptions().get(0)).getMessage().contains("insufficient credit"));
    // The order is reloaded to show that neither the quantity nor the first authorization changed.
    Order kept = sOrderManager.loadOrder(small.getId());
    assertEquals(1, ((CommerceItem) kept.getCommerceItems().get(0)).getQuantity());
    assertEquals(authorized, ((CreditCard) kept.getPaymentGroups().get(0)).getAmountAuthorized(), 0.001);
  }
}
