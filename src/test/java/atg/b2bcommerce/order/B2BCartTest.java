/*
 * Starts one Nucleus and resolves the order manager and the B2B cart configuration once. Each test
 * builds a fresh OrderHolder and form handler on top of them. The handler adds SKUs with
 * quantities taken from request parameters named by SKU id. handleMoveToConfirmation then pays by
 * invoice, and the order is reloaded through the order manager to check what was stored.
 */
package atg.b2bcommerce.order;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenterCommerceItemRelationship;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.SimpleOrderManager;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The B2B cart form handler (configured by /atg/commerce/order/purchase/CartModifierConfiguration)
 * adds SKUs to the buyer's order, each with its own product and charged to the order's cost
 * center, refuses a zero quantity, and pays by invoice with the PO number and the billing
 * address of the profile.
 */
public class B2BCartTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static B2BShoppingCartModifierConfiguration sConfiguration;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sConfiguration = (B2BShoppingCartModifierConfiguration)
      sNucleus.resolveName("/atg/commerce/order/purchase/CartModifierConfiguration");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Each test gets a new handler; only the configuration component is shared between tests.
   */
  private B2BShoppingCartFormHandler handler(OrderHolder pCart) {
    B2BShoppingCartFormHandler handler = new B2BShoppingCartFormHandler();
    handler.setConfiguration(sConfiguration);
    handler.setShoppingCart(pCart);
    return handler;
  }

  /**
   * The holder needs the order manager so that getCurrent can create the order.
   */
  private OrderHolder cart() {
    OrderHolder cart = new OrderHolder();
    cart.setOrderManager(sOrderManager);
    return cart;
  }

  @Test
  public void addsItemsWithCostCenterAndPaysByInvoice() throws Exception {
    OrderHolder cart = cart();
    Order order = cart.getCurrent();
    // The cost center is on the order before any item is added, so the handler has it to charge
    // the items to.
    sConfiguration.getCostCenterManager().addCostCenterToOrder(order, "CC-100");

    B2BShoppingCartFormHandler handler = handler(cart);
    // Each SKU's quantity comes from the request parameter named by its id. A "<sku>-prod"
    // parameter gives that SKU its own product, while sku10001, having none, takes the handler's
    // productId.
    handler.setCatalogRefIds(new String[] { "sku10001", "sku10002" });
    handler.setProductId("prod10001");
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("sku10001", "2");
    request.setParameter("sku10002", "1");
    request.setParameter("sku10002-prod", "prod10002");
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    assertTrue(handler.handleAddItemToOrder(request, response));
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));

    // "GENERATE-INVOICE" in place of a credit card name makes the handler pay by invoice with this
    // PO number and the profile's address addr100.
    handler.setSelectedCreditCardName("GENERATE-INVOICE");
    handler.setPONumber("PO-77");
    handler.setBillingAddressId("addr100");
    assertTrue(handler.handleMoveToConfirmation(request, response));
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));

    Order stored = sOrderManager.loadOrder(order.getId());
    assertEquals(2, stored.getCommerceItemCount());
    CommerceItem scarf = (CommerceItem) stored.getCommerceItemsByCatalogRefId("sku10002").get(0);
    assertEquals("prod10002", scarf.getAuxiliaryData().getProductId());
    CommerceItem shirt = (CommerceItem) stored.getCommerceItemsByCatalogRefId("sku10001").get(0);
    // The relationship's quantity of 2 is the full quantity of sku10001, all charged to CC-100.
    CostCenterCommerceItemRelationship rel = (CostCenterCommerceItemRelationship) shirt.getCostCenterRelationships().get(0);
    assertEquals(2, rel.getQuantity());
    assertEquals("CC-100", rel.getCostCenter().getIdentifier());

    assertEquals(1, stored.getPaymentGroupCount());
    atg.commerce.order.InvoiceRequest invoice = (atg.commerce.order.InvoiceRequest) stored.getPaymentGroups().get(0);
    assertEquals("PO-77", invoice.getPONumber());
    assertEquals(65.0 + 5.2, stored.getPriceInfo().getAmount() + stored.getPriceInfo().getTax(), 0.001);
    assertEquals("Springfield", invoice.getBillingAddress().getCity());
  }

  @Test
  public void zeroQuantityIsRefused() throws Exception {
    OrderHolder cart = cart();
    B2BShoppingCartFormHandler handler = handler(cart);
    handler.setCatalogRefIds(new String[] { "sku10001" });
    handler.setProductId("prod10001");
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // A quantity of 0 must be refused with the error code "quantityLessThanOrEqualToZero" and
    // leave the cart without items; the handler's return value is not checked.
    request.setParameter("sku10001", "0");
    handler.handleAddItemToOrder(request, new DynamoHttpServletResponse());
    assertTrue(handler.getFormError());
    assertEquals("quantityLessThanOrEqualToZero",
                 ((DropletException) handler.getFormExceptions().get(0)).getErrorCode());
    assertEquals(0, cart.getCurrent().getCommerceItemCount());
  }
}
