/*
 * Starts a Nucleus, submits a user100 order through the order manager, then renders the
 * CancelOrder droplet twice with hand-built requests. render sets up a parameter frame with
 * orderId and two Recorder servlets as the success and error outputs, and the recorders show which
 * branch ran. With security on, a request without the owner's profile takes the error branch and
 * the order stays; with setEnableSecurity(false) the success branch runs and the order becomes
 * REMOVED while it can still be loaded.
 */
package atg.projects.b2cstore;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cancel droplet (/atg/projects/b2cstore/CancelOrder) refuses to cancel an order for a
 * request without the owner's profile, and cancels a submitted order: the order stays, removed.
 */
public class CancelOrderTest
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
   * Stands in for an output parameter: each time the droplet renders it, it records the errorMsg
   * parameter at that moment, null when unset, so the list's size counts renderings.
   */
  static class Recorder extends GenericServlet {
    List<Object> mSeen = new ArrayList<Object>();
    public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
      mSeen.add(((DynamoHttpServletRequest) pRequest).getObjectParameter("errorMsg"));
    }
  }

  private void render(CancelOrder pDroplet, String pOrderId, Recorder pSuccess, Recorder pError) throws Exception {
    // The request and response wrap generic ones and are linked, with the Nucleus set for name
    // resolution; pushFrame opens the frame that the setParameter calls fill.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    request.setResponse(response);
    request.setNucleus(sNucleus);
    request.pushFrame();
    request.setParameter("orderId", pOrderId);
    request.setParameter("success", pSuccess);
    request.setParameter("error", pError);
    pDroplet.service(request, response);
  }

  @Test
  public void submittedOrderIsCancelled() throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(sOrderManager.processOrder(order).hasErrors());

    CancelOrder droplet = (CancelOrder) sNucleus.resolveName("/atg/projects/b2cstore/CancelOrder");
    Recorder success = new Recorder(), error = new Recorder();
    render(droplet, order.getId(), success, error);
    // The request carries no profile, so the droplet refuses: error renders once, success never,
    // and the order is not removed.
    assertTrue(success.mSeen.isEmpty());
    assertEquals(1, error.mSeen.size());
    assertNotEquals(OrderStates.REMOVED, sOrderManager.loadOrder(order.getId()).getState());

    // The same recorders are reused, so after this second call success holds one entry while error
    // keeps its earlier one.
    droplet.setEnableSecurity(false);
    render(droplet, order.getId(), success, error);
    assertEquals(1, success.mSeen.size());
    Order cancelled = sOrderManager.loadOrder(order.getId());
    // loadOrder still finds the cancelled order: cancelling changes its state to REMOVED rather
    // than deleting it.
    assertEquals(OrderStates.REMOVED, cancelled.getState());
  }
}
