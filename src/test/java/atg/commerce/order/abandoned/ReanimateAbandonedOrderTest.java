/*
 * Checks ReanimateAbandonedOrderDroplet resolved from Nucleus, reading its outcome from which open
 * parameter rendered. savedOrder stores a one-item order and then writes abandonmentState straight
 * into its repository item, so each case starts from a known state. The droplet is then served
 * with that order id and the repository item is read again. An abandoned order must come back
 * REANIMATED with a reanimationDate, an order with no state must be left untouched, an unknown id
 * must render error, and setLastUpdated=true must also advance lastModifiedDate.
 */
package atg.commerce.order.abandoned;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A shopper comes back to an abandoned cart: the page's ReanimateAbandonedOrderDroplet marks the
 * order reanimated (with the date) and renders output; an order that was not abandoned stays as
 * it is, and an unknown order renders error.
 */
public class ReanimateAbandonedOrderTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static MutableRepository sOrders;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sOrders = (MutableRepository) sNucleus.resolveName("/atg/commerce/order/OrderRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /** Renders the droplet for an order and tells which open parameter it rendered. */
  private String render(String pOrderId) throws Exception {
    return render(pOrderId, null);
  }

  /**
   * A null pSetLastUpdated leaves the parameter unset, so the droplet sees no setLastUpdated
   * parameter at all.
   */
  private String render(String pOrderId, String pSetLastUpdated) throws Exception {
    // This slot stays null if the droplet renders neither output nor error.
    final String[] rendered = new String[1];
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("orderId", pOrderId);
    if (pSetLastUpdated != null)
      request.setParameter("setLastUpdated", pSetLastUpdated);
    request.setParameter("output", new GenericServlet() {
      public void service(ServletRequest pReq, ServletResponse pRes) { rendered[0] = "output"; } });
    request.setParameter("error", new GenericServlet() {
      public void service(ServletRequest pReq, ServletResponse pRes) { rendered[0] = "error"; } });
    ReanimateAbandonedOrderDroplet droplet = (ReanimateAbandonedOrderDroplet)
      sNucleus.resolveName("/atg/commerce/order/abandoned/ReanimateAbandonedOrderDroplet");
    droplet.service(request, new DynamoHttpServletResponse());
    return rendered[0];
  }

  private String savedOrder(String pAbandonmentState) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    // The order is saved first so that its repository item exists for getItemForUpdate.
    sOrderManager.updateOrder(order);
    MutableRepositoryItem item = sOrders.getItemForUpdate(order.getId(), "order");
    // Passing null clears the state, which the tests use to stand for an order that was never
    // abandoned.
    item.setPropertyValue("abandonmentState", pAbandonmentState);
    sOrders.updateItem(item);
    return order.getId();
  }

  @Test
  public void abandonedOrderIsReanimated() throws Exception {
    String abandoned = savedOrder(AbandonedOrderTools.ABANDONED);
    assertEquals("output", render(abandoned));
    RepositoryItem item = sOrders.getItem(abandoned, "order");
    assertEquals(AbandonedOrderTools.REANIMATED, item.getPropertyValue("abandonmentState"));
    assertNotNull(item.getPropertyValue("reanimationDate"));

    String active = savedOrder(null);
    // Output renders for an order that was not abandoned as well, so only the stored properties
    // tell the two cases apart.
    assertEquals("output", render(active));
    assertNull(sOrders.getItem(active, "order").getPropertyValue("abandonmentState"));
    assertNull(sOrders.getItem(active, "order").getPropertyValue("reanimationDate"));

    // An id with no order behind it is the only case here that renders error.
    assertEquals("error", render("no-such-order"));
  }

  @Test
  public void reanimationCanTouchTheOrder() throws Exception {
    String abandoned = savedOrder(AbandonedOrderTools.ABANDONED);
    java.util.Date before = (java.util.Date) sOrders.getItem(abandoned, "order").getPropertyValue("lastModifiedDate");
    // The short pause lets the new lastModifiedDate differ from the one read before, even with a
    // coarse clock.
    Thread.sleep(20);
    assertEquals("output", render(abandoned, "true"));
    RepositoryItem item = sOrders.getItem(abandoned, "order");
    assertEquals(AbandonedOrderTools.REANIMATED, item.getPropertyValue("abandonmentState"));
    assertTrue(((java.util.Date) item.getPropertyValue("lastModifiedDate")).after(before));
  }
}
