/*
 * Exercises the gift-with-purchase droplets outside a page. render() builds a request bound to the
 * shared Nucleus and sets the given inputs plus three Recorder open parameters: output, empty and
 * error. It then services the droplet found by path and returns the recorders. The tests tell
 * which open parameter rendered, and with what value, from each recorder's list. The single test
 * prices an order with promo50001 and checks the earned selection, then adds the gift and
 * reprices. Finally it runs catalog maintenance before asking for the gift's choices.
 */
package atg.commerce.promotion;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.catalog.custom.CatalogMaintenanceService;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An order priced with the free-scarf promotion has earned a scarf: the selections droplet lists
 * it as not chosen until the scarf is in the order, and the choices droplet offers the scarf's
 * product (its parent product, kept by the catalog maintenance); a gift of an unknown type
 * renders the error open parameter.
 */
public class GiftWithPurchaseTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /** An open parameter that records the value a parameter has while it renders. */
  static class Recorder extends GenericServlet {
    /**
     * Name of the request parameter read each time this open parameter renders.
     */
    String mParam;
    List<Object> mSeen = new ArrayList<Object>();
    Recorder(String pParam) { mParam = pParam; }
    /**
     * Appends one value per render, so the list size counts renders.
     */
    public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
      mSeen.add(((DynamoHttpServletRequest) pRequest).getObjectParameter(mParam));
    }
  }

  static Map<String, Recorder> render(String pDroplet, String pParam, Map<String, Object> pInputs) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    // The response, Nucleus and pushed frame let the droplet resolve paths, read the parameters
    // set below and render open parameters.
    request.setResponse(response);
    request.setNucleus(sNucleus);
    request.pushFrame();
    for (Map.Entry<String, Object> e : pInputs.entrySet())
      request.setParameter(e.getKey(), e.getValue());
    Map<String, Recorder> open = new java.util.HashMap<String, Recorder>();
    open.put("output", new Recorder(pParam));
    open.put("empty", new Recorder(pParam));
    // The error open parameter records errorMsg instead of the droplet's output parameter.
    open.put("error", new Recorder("errorMsg"));
    for (Map.Entry<String, Recorder> e : open.entrySet())
      request.setParameter(e.getKey(), e.getValue());
    ((DynamoServlet) request.resolveName(pDroplet)).service(request, response);
    return open;
  }

  @Test
  public void orderEarnsAGift() throws Exception {
    SimpleOrderManager om = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    PricingTools pricing = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    Repository promotions = (Repository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    PricingModelHolder models = new PricingModelHolder();
    models.setOrderPricingModels(Collections.singletonList(promotions.getItem("promo50001", "promotion")));

    Order order = om.createOrder("user100");
    om.addItemToOrder(order, "sku10001", "prod10001", 1);
    // Only order models are given, so promo50001 is the promotion that awards the gift.
    pricing.priceOrderTotal(order, models, null, null, null);

    String droplet = "/atg/commerce/promotion/GiftWithPurchaseSelectionsDroplet";
    Map<String, Recorder> open = render(droplet, "selections", Collections.singletonMap("order", (Object) order));
    // If output did not render once, the message shows what the error open parameter recorded.
    assertEquals(1, open.get("output").mSeen.size(), () -> String.valueOf(open.get("error").mSeen));
    GiftWithPurchaseSelection selection = (GiftWithPurchaseSelection)
      ((Collection) open.get("output").mSeen.get(0)).iterator().next();
    assertEquals("promo50001", selection.getPromotionId());
    assertEquals("sku10002", selection.getGiftDetail());
    assertEquals(1, selection.getQuantity());
    // Zero are selected because the scarf is not yet in the order.
    assertEquals(0, selection.getSelectedQuantity());

    om.addItemToOrder(order, "sku10002", "prod10002", 1);
    // Repricing after adding sku10002 lets the selection count the scarf as chosen.
    pricing.priceOrderTotal(order, models, null, null, null);
    Map<String, Object> inputs = new java.util.HashMap<String, Object>();
    inputs.put("order", order);
    // With only available selections requested and the scarf already chosen, the droplet renders
    // empty once.
    inputs.put("onlyOutputAvailableSelections", "true");
    assertEquals(1, render(droplet, "selections", inputs).get("empty").mSeen.size(), "the scarf is chosen: nothing left to choose");

    ((CatalogMaintenanceService) sNucleus.resolveName("/atg/commerce/catalog/CatalogMaintenanceService")).performMaintenance(true, null);
    // Inputs for the choices droplet: a gift of type sku with sku10002 as its detail.
    Map<String, Object> gift = new java.util.HashMap<String, Object>();
    gift.put("giftType", "sku");
    gift.put("giftDetail", "sku10002");
    Map<String, Recorder> choices = render("/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet", "choices", gift);
    assertEquals(1, choices.get("output").mSeen.size(), () -> String.valueOf(choices.get("error").mSeen));
    GiftWithPurchaseSelectionChoice choice = (GiftWithPurchaseSelectionChoice)
      ((Collection) choices.get("output").mSeen.get(0)).iterator().next();
    // The choice carries the sku's parent product, prod10002, kept by the maintenance run above.
    assertEquals("prod10002", choice.getProduct().getRepositoryId());

    // The same map is reused with only the type changed; the unknown type renders error once.
    gift.put("giftType", "coupon");
    assertEquals(1, render("/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet", "choices", gift).get("error").mSeen.size());
  }
}
