/*
 * Starts a Nucleus and drives the order manager and ApprovalFormHandler directly.
 * orderWaitingForApproval checks out a buyer200 order of three sku10001 items paid by credit card,
 * and the configuration makes it wait in PENDING_APPROVAL instead of being submitted. handler
 * builds a form handler that acts as a given profile on one order id. The tests approve, reject,
 * or try to decide as a non-approver, and one pays by invoice request and runs the shipper to
 * count invoices. Each test makes its own order, so the tests share the Nucleus but no order
 * state.
 */
package atg.projects.b2bstore.approval;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.service.pipeline.PipelineResult;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An order of buyer200 above the approval limit of the profile waits for approval when checked
 * out; its approver approves it through the approval form handler, and another profile may
 * not.
 */
public class ApprovalTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static Repository sProfiles;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sProfiles = (Repository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  private Order orderWaitingForApproval() throws Exception {
    // The three items must come to more than buyer200's approval limit, so that processOrder stops
    // at approval instead of submitting.
    Order order = sOrderManager.createOrder("buyer200");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 3);
    // The new order already holds a credit-card payment group at index 0, which is filled in here
    // rather than replaced.
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setExpirationMonth("12");
    // The expiration year is always the year after the current one, so the card is not expired
    // whenever the test runs.
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    PipelineResult result = sOrderManager.processOrder(order);
    // Waiting for approval is not a pipeline error, so checkout reports no errors here.
    assertFalse(result.hasErrors());
    return order;
  }

  private ApprovalFormHandler handler(String pOrderId, String pApproverId) throws Exception {
    ApprovalFormHandler handler = new ApprovalFormHandler();
    handler.setOrderManager(sOrderManager);
    // The profile decides who acts: approver300 is among the order's authorized approver ids and
    // user100 is not, which the last test relies on.
    handler.setProfile(sProfiles.getItem(pApproverId, "user"));
    handler.setOrderId(pOrderId);
    return handler;
  }

  @Test
  public void approverApprovesAnOrderAboveTheLimit() throws Exception {
    Order order = orderWaitingForApproval();
    // Reloading reads what processOrder stored rather than the in-memory order.
    Order waiting = sOrderManager.loadOrder(order.getId());
    assertEquals(OrderStates.PENDING_APPROVAL, waiting.getState());
    // Exactly one approval system message is stored with the waiting order.
    assertEquals(1, waiting.getApprovalSystemMessages().size());
    assertTrue(waiting.getAuthorizedApproverIds().contains("approver300"));

    ApprovalFormHandler handler = handler(order.getId(), "approver300");
    handler.setApproverMessage("Fine for the Q3 budget");
    handler.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    // The supplier builds the failure message only when the check fails, listing the handler's
    // form exceptions.
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));

    // The approved order goes on through payment and submission to fulfillment.
    Order approved = sOrderManager.loadOrder(order.getId());
    // Approval resumes checkout: the order reaches PROCESSING with a submitted date, and the
    // approver id and message are recorded at index 0 of their lists.
    assertEquals(OrderStates.PROCESSING, approved.getState());
    assertNotNull(approved.getSubmittedDate());
    assertEquals("approver300", approved.getApproverIds().get(0));
    assertEquals("Fine for the Q3 budget", approved.getApproverMessages().get(0));
  }

  @Test
  public void anApprovedOrderIsInvoicedOnceWhenShipped() throws Exception {
    Order order = sOrderManager.createOrder("buyer200");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 3);
    // Replaces the default payment with an invoice request carrying a PO number: all groups are
    // removed before it is added, so it is the order's only payment group.
    atg.commerce.order.PaymentGroupManager pgm = sOrderManager.getPaymentGroupManager();
    atg.b2bcommerce.payment.invoicerequest.InvoiceRequest invoice =
      (atg.b2bcommerce.payment.invoicerequest.InvoiceRequest) pgm.createPaymentGroup("invoiceRequest");
    invoice.setPONumber("PO-AP-1");
    pgm.removeAllPaymentGroupsFromOrder(order);
    pgm.addPaymentGroupToOrder(order, invoice);
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    // Paid by invoice, the order still stops for approval before the approver lets it go on.
    assertEquals(OrderStates.PENDING_APPROVAL, sOrderManager.loadOrder(order.getId()).getState());
    ApprovalFormHandler handler = handler(order.getId(), "approver300");
    handler.handleApproveOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    atg.commerce.fulfillment.HardgoodShipper shipper =
      (atg.commerce.fulfillment.HardgoodShipper) sNucleus.resolveName("/atg/commerce/fulfillment/HardgoodShipper");
    // Two runs of the shipper's scheduled task, with a null job, must bring the order to
    // NO_PENDING_ACTION; the query below then finds exactly one invoice, so the second run does
    // not invoice again.
    shipper.performScheduledTask(shipper.getScheduler(), null);
    shipper.performScheduledTask(shipper.getScheduler(), null);
    assertEquals(OrderStates.NO_PENDING_ACTION, sOrderManager.loadOrder(order.getId()).getState());
    atg.repository.RepositoryView view =
      ((Repository) sNucleus.resolveName("/atg/commerce/invoice/InvoiceRepository")).getView("invoice");
    atg.repository.QueryBuilder qb = view.getQueryBuilder();
    // Matches invoices whose orderId property equals this order's id.
    atg.repository.RepositoryItem[] found = view.executeQuery(qb.createComparisonQuery(qb.createPropertyQueryExpression("orderId"),
      qb.createConstantQueryExpression(order.getId()), atg.repository.QueryBuilder.EQUALS));
    assertEquals(1, found.length);
  }

  @Test
  public void aRejectedOrderIsNotSubmitted() throws Exception {
    Order order = orderWaitingForApproval();
    ApprovalFormHandler handler = handler(order.getId(), "approver300");
    handler.handleRejectOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    Order rejected = sOrderManager.loadOrder(order.getId());
    // Rejection ends in FAILED_APPROVAL and leaves the submitted date null, so the order never
    // went on to submission.
    assertEquals(OrderStates.FAILED_APPROVAL, rejected.getState());
    assertNull(rejected.getSubmittedDate());
  }

  @Test
  public void onlyAnAuthorizedApproverMayDecide() throws Exception {
    Order order = orderWaitingForApproval();
    ApprovalFormHandler handler = handler(order.getId(), "user100");
    handler.handleRejectOrder(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertTrue(handler.getFormError());
    // The refusal is a DropletException with the code notAnApprover, and the order stays in
    // PENDING_APPROVAL.
    assertEquals("notAnApprover", ((DropletException) handler.getFormExceptions().get(0)).getErrorCode());
    assertEquals(OrderStates.PENDING_APPROVAL, sOrderManager.loadOrder(order.getId()).getState());
  }
}
