/*
 * One Nucleus and its order manager are shared by all tests, started once and stopped after the
 * last. orderPaidByInvoice builds an order with one unit of sku10001 paid only by an invoice
 * request; checkout goes through processOrder, and debits and credits run the debitInvoiceRequest
 * pipeline with a parameter map of payment group, order, amount and action. Results are read from
 * the pipeline result, the payment group's amounts, the parameter map and the invoice repository.
 */
package atg.b2bcommerce.invoice;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.payment.PaymentStatus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An order paid by invoice request is authorized at checkout and invoiced when debited: the
 * invoice repository then holds the invoice with its purchase order number and due date, and
 * its credits together go no further than its amount. An
 * invoice request without purchase order number is refused at checkout; once the order is
 * changed and given the number, it is checked out for its new total.
 */
public class InvoiceTest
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
   * Builds an order that is not yet checked out; pPONumber may be null to test refusal.
   */
  private Order orderPaidByInvoice(String pPONumber) throws Exception {
    Order order = sOrderManager.createOrder("user100");
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    PaymentGroupManager pgm = sOrderManager.getPaymentGroupManager();
    InvoiceRequest invoice = (InvoiceRequest) pgm.createPaymentGroup("invoiceRequest");
    invoice.setPONumber(pPONumber);
    // Existing payment groups are removed first, so the invoice request is the order's only group
    // and the tests can read it at index 0.
    pgm.removeAllPaymentGroupsFromOrder(order);
    pgm.addPaymentGroupToOrder(order, invoice);
    return order;
  }

  @Test
  public void invoiceIsMadeWhenTheInvoiceRequestIsDebited() throws Exception {
    Order order = orderPaidByInvoice("PO-9");
    PipelineResult checkout = sOrderManager.processOrder(order);
    assertFalse(checkout.hasErrors(), () -> java.util.Arrays.toString(checkout.getErrors()));
    InvoiceRequest invoiceRequest = (InvoiceRequest) order.getPaymentGroups().get(0);
    // The whole order amount of 27.0 is authorized against the invoice request at checkout.
    assertEquals(27.0, invoiceRequest.getAmountAuthorized(), 0.001);

    Map params = new HashMap();
    params.put("PaymentGroup", invoiceRequest);
    params.put("Order", order);
    params.put("Amount", Double.valueOf(27.0));
    params.put("Action", "debit");
    // The pipeline writes a PaymentStatus back into this same map under "PaymentStatus"; its
    // transaction id is the key of the stored invoice.
    PipelineResult debit = sOrderManager.getPipelineManager().runProcess("debitInvoiceRequest", params);
    assertFalse(debit.hasErrors(), () -> java.util.Arrays.toString(debit.getErrors()));

    String invoiceId = ((PaymentStatus) params.get("PaymentStatus")).getTransactionId();
    Repository invoices = (Repository) sNucleus.resolveName("/atg/commerce/invoice/InvoiceRepository");
    RepositoryItem stored = invoices.getItem(invoiceId, "invoice");
    assertEquals("PO-9", stored.getPropertyValue("PONumber"));
    assertEquals(order.getId(), stored.getPropertyValue("orderId"));
    assertEquals(27.0, ((Number) stored.getPropertyValue("balanceDue")).doubleValue(), 0.001);
    // Integer division by 86400000, the milliseconds in a day, drops any partial day, so the check
    // accepts either 29 or 30 whole days.
    long days = (((Date) stored.getPropertyValue("paymentDueDate")).getTime() - System.currentTimeMillis()) / 86400000L;
    assertTrue(days >= 29 && days <= 30, "due in " + days + " days");
    assertEquals(27.0, invoiceRequest.getAmountDebited(), 0.001);
  }

  @Test
  public void creditsOfAnInvoiceStopAtItsAmount() throws Exception {
    Order order = orderPaidByInvoice("PO-11");
    assertFalse(sOrderManager.processOrder(order).hasErrors());
    InvoiceRequest invoiceRequest = (InvoiceRequest) order.getPaymentGroups().get(0);
    // Example: 27.0 is debited and 15.0 credited; a second 15.0 would bring credits to 30.0, above
    // 27.0, so it fails with an error keyed by "FailedInvoiceRequest:" and the payment group id,
    // and the credited amount stays 15.0.
    assertFalse(run(order, invoiceRequest, "debit", 27.0).hasErrors());
    assertFalse(run(order, invoiceRequest, "credit", 15.0).hasErrors());
    PipelineResult second = run(order, invoiceRequest, "credit", 15.0);
    assertEquals("credit exceeds the invoiced amount", second.getError("FailedInvoiceRequest:" + invoiceRequest.getId()));
    assertEquals(15.0, invoiceRequest.getAmountCredited(), 0.001);
  }

  /**
   * Runs the debitInvoiceRequest pipeline with the same parameter map as the inline debit above
   * and returns its result.
   */
  private PipelineResult run(Order pOrder, InvoiceRequest pInvoiceRequest, String pAction, double pAmount) throws Exception {
    Map params = new HashMap();
    params.put("PaymentGroup", pInvoiceRequest);
    params.put("Order", pOrder);
    params.put("Amount", Double.valueOf(pAmount));
    params.put("Action", pAction);
    return sOrderManager.getPipelineManager().runProcess("debitInvoiceRequest", params);
  }

  @Test
  public void invoiceRequestWithoutPONumberIsRefused() throws Exception {
    Order order = orderPaidByInvoice(null);
    PipelineResult checkout = sOrderManager.processOrder(order);
    String pgId = ((InvoiceRequest) order.getPaymentGroups().get(0)).getId();
    assertEquals("no purchase order number", checkout.getError("FailedInvoiceRequest:" + pgId));
    // The refused checkout does not leave the order stored.
    assertFalse(sOrderManager.orderExists(order.getId()));

    // the buyer adds an item and the number: the invoice request covers the new total
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    InvoiceRequest invoice = (InvoiceRequest) order.getPaymentGroups().get(0);
    invoice.setPONumber("PO-10");
    PipelineResult again = sOrderManager.processOrder(order);
    assertFalse(again.hasErrors(), () -> java.util.Arrays.toString(again.getErrors()));
    assertEquals(order.getPriceInfo().getTotal(), invoice.getAmountAuthorized(), 0.001);
    assertTrue(invoice.getAmountAuthorized() > 27.0);
  }
}
