/*
 * Checks that the shipper's scheduled job ships pending groups only for orders in processing, and
 * that its runs never overlap. A Nucleus is started before the tests and stopped after, and its
 * order manager is shared. pendingOrder checks out a credit-card order, then sets the stored order
 * to a chosen state and its group to pending shipment. This lets the shipper's choice be tested
 * against the order state alone. The tests run the configured shipper's job by hand, let the real
 * scheduler fire a fresh shipper with a slow counting stub, and start and stop a shipper with no
 * scheduler.
 */
package atg.commerce.fulfillment;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;
import atg.nucleus.Nucleus;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * When the shipper's scheduled job runs, the shipping groups pending shipment of orders in
 * processing are shipped, and an order whose groups have all shipped is done; a group of an
 * order that is not in processing yet stays pending.
 */
public class HardgoodShipperTest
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

  /** A checked-out order whose shipping group the fulfiller has made pending shipment. */
  private String pendingOrder(int pOrderState) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 2);
    HardgoodShippingGroup sg = (HardgoodShippingGroup) order.getShippingGroups().get(0);
    sg.setShippingMethod("Ground");
    sg.getShippingAddress().setCity("Boston");
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    // The expiry is always next year, so the card is never expired whenever the test runs.
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    Order stored = sOrderManager.loadOrder(order.getId());
    // The states checkout stored are overwritten on the reloaded order and saved with updateOrder,
    // so the shipper sees exactly the state under test.
    stored.setState(pOrderState);
    ((ShippingGroup) stored.getShippingGroups().get(0)).setState(ShippingGroupStates.PENDING_SHIPMENT);
    sOrderManager.updateOrder(stored);
    return order.getId();
  }

  @Test
  public void scheduledRunShipsPendingGroups() throws Exception {
    String processing = pendingOrder(OrderStates.PROCESSING);
    String submitted = pendingOrder(OrderStates.SUBMITTED);

    HardgoodShipper shipper = (HardgoodShipper) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodShipper");
    Scheduler scheduler = shipper.getScheduler();
    ScheduledJob job = null;
    // Keeps the scheduler's job whose schedulable is this shipper; it stays null if the shipper
    // never scheduled itself.
    for (ScheduledJob j : scheduler.getScheduledJobs()) {
      if (j.getSchedulable() == shipper)
        job = j;
    }
    assertNotNull(job, "the shipper added its job to the scheduler");
    assertEquals("ShipShippableGroups", job.getJobName());
    // Runs the task once, synchronously, so both orders are settled before they are reloaded.
    job.getSchedulable().performScheduledTask(scheduler, job);

    Order shipped = sOrderManager.loadOrder(processing);
    ShippingGroup sg = (ShippingGroup) shipped.getShippingGroups().get(0);
    assertEquals(ShippingGroupStates.NO_PENDING_ACTION, sg.getState());
    assertNotNull(sg.getActualShipDate());
    assertEquals(OrderStates.NO_PENDING_ACTION, shipped.getState());

    // The submitted order's group is still pending shipment, because the shipper ships groups only
    // of orders in processing.
    Order waiting = sOrderManager.loadOrder(submitted);
    assertEquals(ShippingGroupStates.PENDING_SHIPMENT, ((ShippingGroup) waiting.getShippingGroups().get(0)).getState());
    assertEquals(OrderStates.SUBMITTED, waiting.getState());
    assertNotNull(shipper.getLastRun());
  }

  /** Runs of the shipper as the scheduler fires them do not overlap: one run a period. */
  @Test
  public void scheduledRunsDoNotOverlap() throws Exception {
    HardgoodShipper configured = (HardgoodShipper) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodShipper");
    java.util.concurrent.atomic.AtomicInteger running = new java.util.concurrent.atomic.AtomicInteger();
    java.util.concurrent.atomic.AtomicInteger most = new java.util.concurrent.atomic.AtomicInteger();
    java.util.concurrent.atomic.AtomicInteger runs = new java.util.concurrent.atomic.AtomicInteger();
    HardgoodShipper shipper = new HardgoodShipper() {
      // The stub records how many runs are inside it at once and how many ran in all; it returns
      // null, so no orders are shipped.
      protected java.util.HashMap retrieveOrderPendingShipMap() {
        // most keeps the highest count of concurrent runs seen; 1 means no two runs ever
        // overlapped.
        most.accumulateAndGet(running.incrementAndGet(), Math::max);
        runs.incrementAndGet();
        // Each run lasts about 100 ms, long enough that overlapping runs would be counted
        // together.
        try { Thread.sleep(100); } catch (InterruptedException e) { }
        running.decrementAndGet();
        return null;
      }
    };
    shipper.setScheduler(configured.getScheduler());
    shipper.setHardgoodFulfiller(configured.getHardgoodFulfiller());
    shipper.setReuseThread(configured.isReuseThread());
    // A run every 1000 ms over the 3500 ms sleep gives about 3 runs; the check below allows 2 to 4
    // for timing slack.
    shipper.setSchedule(new atg.service.scheduler.PeriodicSchedule(1000, false));
    shipper.doStartService();
    Thread.sleep(3500);
    shipper.doStopService();
    assertTrue(runs.get() >= 2 && runs.get() <= 4, "runs: " + runs.get());
    assertEquals(1, most.get());
  }

  @Test
  public void shipperWithoutSchedulerStartsAndStops() throws Exception {
    HardgoodShipper shipper = new HardgoodShipper();
    shipper.setLoggingError(false);
    shipper.doStartService();
    // With no scheduler the shipper has no job to add or remove; the test only checks that start
    // and stop complete without throwing.
    assertDoesNotThrow(shipper::doStopService);
  }
}
