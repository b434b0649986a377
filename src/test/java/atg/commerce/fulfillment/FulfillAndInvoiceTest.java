/*
 * Checks that an order paid by invoice moves from checkout to shipment to invoice. A Nucleus is
 * started before the tests and stopped after them, and its order manager and inventory manager are
 * shared. checkOutByInvoice creates an order for user100 with one item line and replaces every
 * payment group with a single invoice request carrying the PO number. It processes the order and
 * returns it reloaded from the repository. The first test runs the shipper's scheduled task
 * directly on the test thread, instead of waiting for the scheduler. It then checks the order
 * state, the invoice request's debit and the invoice repository.
 */
package atg.commerce.fulfillment;

import static org.junit.jupiter.api.Assertions.*;

import atg.b2bcommerce.payment.invoicerequest.InvoiceRequest;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.QueryBuilder;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A checked-out order paid by invoice takes its stock and waits for shipment; when the shipper's
 * scheduled job ships it, the invoice request is debited and the invoice made. An order short of
 * stock waits for the merchant instead.
 */
public class FulfillAndInvoiceTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static InventoryManager sInventory;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sInventory = (InventoryManager) sNucleus.resolveName("/atg/commerce/inventory/InventoryManager");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private Order checkOutByInvoice(String pSku, String pProduct, long pQuantity, String pPONumber) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, pSku, pProduct, pQuantity);
    PaymentGroupManager pgm = sOrderManager.getPaymentGroupManager();
    InvoiceRequest invoice = (InvoiceRequest) pgm.createPaymentGroup("invoiceRequest");
    invoice.setPONumber(pPONumber);
    // All payment groups are removed before the invoice request is added, so it is the only
    // payment group left on the order.
    pgm.removeAllPaymentGroupsFromOrder(order);
    pgm.addPaymentGroupToOrder(order, invoice);
    // Checkout errors fail the test here, so later state checks always refer to an order that
    // processOrder accepted.
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    // Reloading gives the states checkout stored rather than those of the in-memory order.
    return sOrderManager.loadOrder(order.getId());
  }

  @Test
  public void shippedOrderIsInvoiced() throws Exception {
    // Stock is read before checkout so the drop can be checked: for example 10 before, then 8
    // after ordering 2.
    long stock = sInventory.queryStockLevel("sku10001");
    Order order = checkOutByInvoice("sku10001", "prod10001", 2, "PO-FI-1");
    assertEquals(OrderStates.PROCESSING, order.getState());
    assertEquals(ShippingGroupStates.PENDING_SHIPMENT, ((ShippingGroup) order.getShippingGroups().get(0)).getState());
    assertEquals(stock - 2, sInventory.queryStockLevel("sku10001"));

    HardgoodShipper shipper = (HardgoodShipper) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodShipper");
    Scheduler scheduler = shipper.getScheduler();
    // Only jobs whose schedulable is this shipper are run, and each runs synchronously, so the
    // order is shipped before the next line reloads it.
    for (ScheduledJob j : scheduler.getScheduledJobs()) {
      if (j.getSchedulable() == shipper)
        j.getSchedulable().performScheduledTask(scheduler, j);
    }

    Order shipped = sOrderManager.loadOrder(order.getId());
    assertEquals(OrderStates.NO_PENDING_ACTION, shipped.getState());
    InvoiceRequest request = (InvoiceRequest) shipped.getPaymentGroups().get(0);
    // Equal with a tolerance of 0.001: the whole authorized amount was debited at shipment.
    assertEquals(request.getAmountAuthorized(), request.getAmountDebited(), 0.001);

    Repository invoices = (Repository) sNucleus.resolveName("/atg/commerce/invoice/InvoiceRepository");
    RepositoryView view = invoices.getView("invoice");
    QueryBuilder qb = view.getQueryBuilder();
    // Finds invoices whose orderId equals this order's id; exactly one is expected.
    RepositoryItem[] found = view.executeQuery(qb.createComparisonQuery(qb.createPropertyQueryExpression("orderId"),
                                                                        qb.createConstantQueryExpression(order.getId()),
                                                                        QueryBuilder.EQUALS));
    assertNotNull(found);
    assertEquals(1, found.length);
    assertEquals("PO-FI-1", found[0].getPropertyValue("PONumber"));
  }

  @Test
  public void orderShortOfStockWaitsForTheMerchant() throws Exception {
    Order order = checkOutByInvoice("sku10002", "prod10002", 1, "PO-FI-2");
    assertEquals(ShippingGroupStates.PENDING_MERCHANT_ACTION, ((ShippingGroup) order.getShippingGroups().get(0)).getState());
    // After checkout sku10002 has no stock left, and the group waits for merchant action rather
    // than shipment.
    assertEquals(0, sInventory.queryStockLevel("sku10002"));
  }
}
