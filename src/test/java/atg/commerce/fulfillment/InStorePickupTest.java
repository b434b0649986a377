/*
 * Checks the in-store pickup path from checkout to handover, with stock and without. A Nucleus,
 * its order manager and the pickup fulfiller are shared by the tests. submitPickupOrder builds an
 * order whose only shipping group picks up at store-7, adds one item, fills the default credit
 * card, checks out and reloads. pickedUp builds the message a store would send: a ModifyOrder for
 * the order with one ShippingGroupUpdate naming its first group, wrapped in a LocalObjectMessage.
 * It hands that message straight to the fulfiller's receiveMessage, so the handover happens
 * synchronously.
 */
package atg.commerce.fulfillment;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;
import atg.dms.patchbay.LocalObjectMessage;
import atg.nucleus.Nucleus;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An order to pick up in a store waits for shipment once submitted; when the store's ModifyOrder
 * message says the group was picked up, the in-store pickup fulfiller marks it handed over and
 * the order done. A group that is not pending shipment (short of stock) stays as it was.
 */
public class InStorePickupTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static InStorePickupFulfiller sFulfiller;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sFulfiller = (InStorePickupFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/InStorePickupFulfiller");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private Order submitPickupOrder(String pSku, String pProduct) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    // The default hardgood group's id is read before it is removed.
    String hardgood = ((ShippingGroup) order.getShippingGroups().get(0)).getId();
    InStorePickupShippingGroup pickup = (InStorePickupShippingGroup)
      sOrderManager.getOrderTools().createShippingGroup("inStorePickupShippingGroup");
    pickup.setLocationId("store-7");
    // The groups are swapped before the item is added, so at that point the pickup group is the
    // order's only shipping group.
    order.removeShippingGroup(hardgood);
    order.addShippingGroup(pickup);
    sOrderManager.addItemToOrder(order, pSku, pProduct, 1);
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    return sOrderManager.loadOrder(order.getId());
  }

  private void pickedUp(Order pOrder) throws Exception {
    ShippingGroupUpdate update = new ShippingGroupUpdate();
    update.setShippingGroupIds(new String[] { ((ShippingGroup) pOrder.getShippingGroups().get(0)).getId() });
    ModifyOrder modifyOrder = new ModifyOrder();
    modifyOrder.setOrderId(pOrder.getId());
    modifyOrder.setModifications(new Modification[] { update });
    LocalObjectMessage message = new LocalObjectMessage();
    message.setObject(modifyOrder);
    // The JMS type marks the message as a ModifyOrder, matching the object it carries.
    message.setJMSType(ModifyOrder.TYPE);
    sFulfiller.receiveMessage("ModifyOrder", message);
  }

  @Test
  public void pickedUpGroupIsHandedOver() throws Exception {
    Order order = submitPickupOrder("sku10001", "prod10001");
    ShippingGroup sg = (ShippingGroup) order.getShippingGroups().get(0);
    assertEquals("store-7", ((InStorePickupShippingGroup) sg).getLocationId());
    assertEquals(ShippingGroupStates.PENDING_SHIPMENT, sg.getState());
    HardgoodFulfiller hardgoods = (HardgoodFulfiller) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodFulfiller");
    // Telling the hardgood fulfiller that the group shipped leaves a pickup group pending
    // shipment; only the pickup message hands it over.
    hardgoods.shippingGroupHasShipped(order.getId(), sg.getId());
    assertEquals(ShippingGroupStates.PENDING_SHIPMENT,
                 ((ShippingGroup) sOrderManager.loadOrder(order.getId()).getShippingGroups().get(0)).getState());

    pickedUp(order);
    Order done = sOrderManager.loadOrder(order.getId());
    ShippingGroup handedOver = (ShippingGroup) done.getShippingGroups().get(0);
    assertEquals(ShippingGroupStates.NO_PENDING_ACTION, handedOver.getState());
    assertNotNull(handedOver.getActualShipDate());
    assertEquals(OrderStates.NO_PENDING_ACTION, done.getState());
  }

  @Test
  public void groupShortOfStockIsNotHandedOver() throws Exception {
    Order order = submitPickupOrder("sku10002", "prod10002");
    // sku10002 is short of stock, so the group waits for merchant action; the later pickup message
    // leaves it there and the order stays in processing.
    assertEquals(ShippingGroupStates.PENDING_MERCHANT_ACTION, ((ShippingGroup) order.getShippingGroups().get(0)).getState());
    pickedUp(order);
    Order after = sOrderManager.loadOrder(order.getId());
    assertEquals(ShippingGroupStates.PENDING_MERCHANT_ACTION, ((ShippingGroup) after.getShippingGroups().get(0)).getState());
    assertEquals(OrderStates.PROCESSING, after.getState());
  }
}
