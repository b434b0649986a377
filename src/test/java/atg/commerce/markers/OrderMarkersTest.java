/*
 * Runs the marker droplets the way a page would. render builds a request with its own frame and
 * fills the output, true, false and error open parameters with Recorder instances that append to
 * one shared list. It then adds the droplet's input parameters and services the droplet resolved
 * by name under /atg/commerce/markers. The returned list shows which open parameters fired and in
 * what order, with markerCount appended when it is set. The single test adds, checks, finds and
 * removes a marker on a saved order, reloading the order between steps so each check sees what the
 * repository holds.
 */
package atg.commerce.markers;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * A page marks an order through AddMarkerToOrder: the order repository then holds the marker,
 * OrderHasMarker renders true for it (false for another value), RemoveMarkersFromOrder removes
 * it; an "order" parameter that is no order renders error.
 */
public class OrderMarkersTest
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

  /** Open parameters that record which of them rendered. */
  static class Recorder extends GenericServlet {
    String mName;
    List<String> mRendered;
    Recorder(String pName, List<String> pRendered) { mName = pName; mRendered = pRendered; }
    public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
      // markerCount is read at render time, so "output:1" means the droplet set it to 1 before
      // rendering output; an unset value adds nothing to the name.
      Object count = ((DynamoHttpServletRequest) pRequest).getObjectParameter("markerCount");
      mRendered.add(mName + (count == null ? "" : ":" + count));
    }
  }

  static List<String> render(String pDroplet, Map<String, Object> pParams) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    // The response and Nucleus are attached and a frame is pushed before any parameter is set, so
    // setParameter writes into this request's own frame and resolveName can find components
    // through sNucleus.
    request.setResponse(response);
    request.setNucleus(sNucleus);
    request.pushFrame();
    List<String> rendered = new ArrayList<String>();
    for (String oparam : new String[] { "output", "true", "false", "error" })
      request.setParameter(oparam, new Recorder(oparam, rendered));
    for (Map.Entry<String, Object> e : pParams.entrySet())
      request.setParameter(e.getKey(), e.getValue());
    ((DynamoServlet) request.resolveName("/atg/commerce/markers/" + pDroplet)).service(request, response);
    return rendered;
  }

  /**
   * Names and values alternate, so params("key", "priority") gives {key=priority}. An odd count
   * fails with ArrayIndexOutOfBoundsException on the missing value, and a non-String name fails
   * with ClassCastException.
   */
  static Map<String, Object> params(Object... pNamesAndValues) {
    Map<String, Object> map = new HashMap<String, Object>();
    for (int i = 0; i < pNamesAndValues.length; i += 2)
      map.put((String) pNamesAndValues[i], pNamesAndValues[i + 1]);
    return map;
  }

  @Test
  public void pageMarksAnOrder() throws Exception {
    SimpleOrderManager om = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    Order order = om.createOrder("user100");
    om.addItemToOrder(order, "sku10001", "prod10001", 1);
    om.addOrder(order);

    assertEquals(List.of("output"), render("AddMarkerToOrder", params("order", order, "key", "priority", "value", "rush")));
    Order stored = om.loadOrder(order.getId());
    assertEquals(List.of("true"), render("OrderHasMarker", params("order", stored, "key", "priority", "value", "rush")));
    assertEquals(List.of("false"), render("OrderHasMarker", params("order", stored, "key", "priority", "value", "slow")));
    // "output:1" shows that exactly one priority marker is on the order after a single add.
    assertEquals(List.of("output:1"), render("FindMatchingOrderMarkers", params("order", stored, "key", "priority")));

    assertEquals(List.of("output:1"), render("RemoveMarkersFromOrder", params("order", stored, "key", "priority")));
    // Asked by key alone against a freshly loaded order, OrderHasMarker must render false, which
    // shows the removal was saved.
    assertEquals(List.of("false"), render("OrderHasMarker", params("order", om.loadOrder(order.getId()), "key", "priority")));

    // A String in place of an Order must render only error, not false.
    assertEquals(List.of("error"), render("OrderHasMarker", params("order", "not an order", "key", "priority")));
  }
}
