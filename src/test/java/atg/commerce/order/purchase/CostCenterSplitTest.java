/*
 * Checks cost center splits through CostCenterFormHandler, using a new handler for each step, all
 * sharing one OrderHolder cart and one CostCenterContainerService. Each split records a quantity
 * of an item under a cost center name in the container, and apply writes what the container holds
 * onto the saved order as cost center relationships. Splits of 2 and 1 over an item of 3 are
 * applied and found on the reloaded order. A split naming an unknown item fails at once, while a
 * split above the item's quantity is accepted and refused only at apply.
 */
package atg.commerce.order.purchase;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenter;
import atg.commerce.order.CostCenterCommerceItemRelationship;
import atg.commerce.order.CostCenterManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.SimpleOrderManager;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The buyer splits an item of the cart across two cost centers and the saved order charges each
 * its quantity; a split above the item's quantity is refused.
 */
public class CostCenterSplitTest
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

  /**
   * Only the cart and the container carry state between calls; each handler is used for one action
   * and then dropped.
   */
  private CostCenterFormHandler handler(OrderHolder pCart, CostCenterContainerService pContainer) throws Exception {
    CostCenterFormHandler handler = new CostCenterFormHandler();
    handler.setOrderManager(sOrderManager);
    handler.setCostCenterManager((CostCenterManager) sNucleus.resolveName("/atg/commerce/order/CostCenterManager"));
    handler.setShoppingCart(pCart);
    handler.setCommerceIdentifierCostCenterContainer(pContainer);
    return handler;
  }

  private boolean split(OrderHolder pCart, CostCenterContainerService pContainer, String pItemId, String pName, long pQuantity)
    throws Exception {
    CostCenterFormHandler handler = handler(pCart, pContainer);
    handler.setCommerceItemId(pItemId);
    handler.setCostCenterName(pName);
    handler.setSplitQuantity(pQuantity);
    handler.handleSplitCostCenters(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    // Returns true when the handler recorded no form error, so false means the split was refused.
    return !handler.getFormError();
  }

  @Test
  public void itemIsSplitAcrossCostCenters() throws Exception {
    OrderHolder cart = new OrderHolder();
    cart.setOrderManager(sOrderManager);
    // getCurrent gives the cart's order, which addOrder then saves so loadOrder can find it later.
    Order order = cart.getCurrent();
    CommerceItem item = sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 3);
    sOrderManager.addOrder(order);
    CostCenterContainerService container = new CostCenterContainerService();

    assertTrue(split(cart, container, item.getId(), "CC-ENG", 2));
    // The splits of 2 + 1 cover the item's whole quantity of 3.
    assertTrue(split(cart, container, item.getId(), "CC-OPS", 1));
    assertFalse(split(cart, container, "no-such-item", "CC-OPS", 1));
    CostCenterFormHandler apply = handler(cart, container);
    apply.handleApplyCostCenters(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(apply.getFormError(), () -> String.valueOf(apply.getFormExceptions()));

    Order stored = sOrderManager.loadOrder(order.getId());
    Map<String, Long> charged = new HashMap<String, Long>();
    for (Object o : stored.getCommerceItem(item.getId()).getCostCenterRelationships()) {
      CostCenterCommerceItemRelationship rel = (CostCenterCommerceItemRelationship) o;
      // Relationships are keyed by the cost center's identifier, which is the name given to the
      // split.
      charged.put(rel.getCostCenter().getIdentifier(), rel.getQuantity());
    }
    assertEquals(Long.valueOf(2), charged.get("CC-ENG"));
    assertEquals(Long.valueOf(1), charged.get("CC-OPS"));

    // The split itself passes; the 5 is checked against the quantity of 3 only when it is applied.
    assertTrue(split(cart, container, item.getId(), "CC-ENG", 5));
    CostCenterFormHandler over = handler(cart, container);
    over.handleApplyCostCenters(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertTrue(over.getFormError());
    assertEquals("errorApplyingCostCenters", ((DropletException) over.getFormExceptions().get(0)).getErrorCode());
    // A failed apply leaves the container's map empty, dropping every pending split.
    assertTrue(container.getCommerceIdentifierCostCenterMap().isEmpty());
  }
}
