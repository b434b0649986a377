/*
 * One Nucleus serves all tests, which resolve the order manager, ScheduledOrderService and
 * ScheduledOrderTools from it. Templates are stored orders turned into scheduled orders by
 * createScheduledOrder or by the form handler; processing is driven either in bulk through
 * processDueScheduledOrders with a chosen "now" or for one item through the service's handler.
 * Results are read back from the scheduledOrder repository item: clonedOrderIds, nextScheduledRun
 * and state. The Scheduler test checks that the service registered its own periodic job.
 */
package atg.commerce.order.scheduled;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A scheduled order places a submitted copy of its template order when due and moves on to
 * its next run; a bad schedule text is refused, and one that fails when due is put in the error state.
 */
public class ScheduledOrderTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static ScheduledOrderService sService;
  static ScheduledOrderTools sTools;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sService = (ScheduledOrderService) sNucleus.resolveName("/atg/commerce/order/scheduled/ScheduledOrderService");
    sTools = (ScheduledOrderTools) sNucleus.resolveName("/atg/commerce/order/scheduled/ScheduledOrderTools");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void dueScheduledOrderIsPlaced() throws Exception {
    Order template = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(template, "sku10002", "prod10002", 4);
    // A new order's payment group at index 0 is a credit card; its expiry year is one past the
    // current year, so it has not expired when the copy is placed.
    CreditCard card = (CreditCard) template.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    // The template is stored before createScheduledOrder, which leaves the stored template in the
    // TEMPLATE state.
    sOrderManager.addOrder(template);
    RepositoryItem scheduled = sTools.createScheduledOrder("weekly scarves", template, "every 7 days");
    assertEquals(OrderStates.TEMPLATE, sOrderManager.loadOrder(template.getId()).getState());

    Date inEightDays = new Date(System.currentTimeMillis() + 8L * 24 * 3600 * 1000);
    // Eight days from now is past the first run of an "every 7 days" schedule, so one order is
    // placed; the method returns how many it placed.
    assertEquals(1, sService.processDueScheduledOrders(inEightDays));

    RepositoryItem after = sTools.getOrderRepository().getItem(scheduled.getRepositoryId(), "scheduledOrder");
    List placed = (List) after.getPropertyValue("clonedOrderIds");
    assertEquals(1, placed.size());
    Order order = sOrderManager.loadOrder((String) placed.get(0));
    assertEquals(OrderStates.PROCESSING, order.getState());
    assertEquals(4, order.getTotalCommerceItemCount());
    // The next run is moved past the processing time, so a second call with the same time places
    // nothing.
    assertTrue(((Date) after.getPropertyValue("nextScheduledRun")).after(inEightDays));
    assertEquals(0, sService.processDueScheduledOrders(inEightDays));
  }

  @Test
  public void scheduledOrderThatFailsIsNoLongerDue() throws Exception {
    Order template = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(template, "sku10002", "prod10002", 1);
    CreditCard card = (CreditCard) template.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    sOrderManager.addOrder(template);
    RepositoryItem scheduled = sTools.createScheduledOrder("edited", template, "every 7 days");
    atg.repository.MutableRepositoryItem edited = sTools.getOrderRepository().getItemForUpdate(scheduled.getRepositoryId(), "scheduledOrder");
    // The schedule text is changed directly in the repository, skipping the check
    // createScheduledOrder makes, so the failure only appears when the order comes due.
    edited.setPropertyValue("schedule", "now and then");
    sTools.getOrderRepository().updateItem(edited);

    sService.processDueScheduledOrders(new Date(System.currentTimeMillis() + 8L * 24 * 3600 * 1000));
    assertEquals("error", sTools.getOrderRepository().getItem(scheduled.getRepositoryId(), "scheduledOrder").getPropertyValue("state"));
  }

  @Test
  public void serviceRunsOnTheScheduler() throws Exception {
    atg.service.scheduler.Scheduler scheduler =
      (atg.service.scheduler.Scheduler) sNucleus.resolveName("/atg/dynamo/service/Scheduler");
    atg.service.scheduler.ScheduledJob job = null;
    // Scans every job for the one whose schedulable is the service itself; if several match, the
    // last one is kept.
    for (atg.service.scheduler.ScheduledJob j : scheduler.getScheduledJobs()) {
      if (j.getSchedulable() == sService)
        job = j;
    }
    assertNotNull(job, "the service added its job to the scheduler");
    assertEquals("PlaceScheduledOrders", job.getJobName());
    // A period of 3600000 milliseconds is one hour.
    assertEquals(3600000L, ((atg.service.scheduler.PeriodicSchedule) job.getSchedule()).getPeriod());
  }

  @Test
  public void cartPaidByInvoiceBecomesARecurringOrder() throws Exception {
    atg.commerce.order.OrderHolder cart = new atg.commerce.order.OrderHolder();
    cart.setOrderManager(sOrderManager);
    // The holder's current order is the cart that becomes the template.
    Order template = cart.getCurrent();
    sOrderManager.addItemToOrder(template, "sku10001", "prod10001", 1);
    atg.commerce.order.PaymentGroupManager pgm = sOrderManager.getPaymentGroupManager();
    atg.commerce.order.InvoiceRequest invoice = (atg.commerce.order.InvoiceRequest) pgm.createPaymentGroup("invoiceRequest");
    invoice.setPONumber("PO-REC");
    pgm.removeAllPaymentGroupsFromOrder(template);
    pgm.addPaymentGroupToOrder(template, invoice);
    sOrderManager.addOrder(template);

    ScheduledOrderFormHandler handler = new ScheduledOrderFormHandler();
    handler.setScheduledOrderTools(sTools);
    handler.setShoppingCart(cart);
    handler.setScheduledOrderName("monthly shirts");
    handler.setSchedule("sometimes");
    handler.handleCreateScheduledOrder(new atg.servlet.DynamoHttpServletRequest(), new atg.servlet.DynamoHttpServletResponse());
    // The unreadable schedule sets a form error and the cart keeps the same order.
    assertTrue(handler.getFormError());
    assertSame(template, cart.getCurrent());

    ScheduledOrderFormHandler again = new ScheduledOrderFormHandler();
    again.setScheduledOrderTools(sTools);
    again.setShoppingCart(cart);
    again.setScheduledOrderName("monthly shirts");
    again.setSchedule("every 30 days");
    again.handleCreateScheduledOrder(new atg.servlet.DynamoHttpServletRequest(), new atg.servlet.DynamoHttpServletResponse());
    assertFalse(again.getFormError(), () -> String.valueOf(again.getFormExceptions()));
    // On success the cart is given a new current order, since the old one is now the scheduled
    // template.
    assertNotSame(template, cart.getCurrent());

    RepositoryItem scheduled = sTools.getOrderRepository().getItem(again.getScheduledOrderId(), "scheduledOrder");
    // The handler processes this one scheduled order at a time 31 days ahead, past the first run
    // of the "every 30 days" schedule.
    sService.getScheduledOrderHandler().processScheduledOrder(scheduled, new Date(System.currentTimeMillis() + 31L * 24 * 3600 * 1000));
    List placed = (List) sTools.getOrderRepository().getItem(again.getScheduledOrderId(), "scheduledOrder").getPropertyValue("clonedOrderIds");
    Order order = sOrderManager.loadOrder((String) placed.get(0));
    assertEquals(OrderStates.PROCESSING, order.getState());
    // The placed copy keeps the template's invoice request with its purchase order number.
    assertEquals("PO-REC", ((atg.commerce.order.InvoiceRequest) order.getPaymentGroups().get(0)).getPONumber());
  }

  @Test
  public void badScheduleIsRefused() throws Exception {
    Order template = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(template, "sku10002", "prod10002", 1);
    sOrderManager.addOrder(template);
    // createScheduledOrder refuses a schedule text it cannot read with a CommerceException.
    assertThrows(atg.commerce.CommerceException.class,
                 () -> sTools.createScheduledOrder("never", template, "sometimes"));
  }
}
