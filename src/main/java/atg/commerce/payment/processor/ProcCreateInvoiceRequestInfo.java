/*
 * Reads the pipeline parameter map and builds an info object of the configured class from the
 * invoice request group. It puts that object back in the map under InvoiceRequestInfo for later
 * links. It returns SUCCESS to continue, or STOP with an error on the result when the group is not
 * an invoice request.
 */
package atg.commerce.payment.processor;

import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.nucleus.GenericService;
import atg.payment.invoicerequest.GenericInvoiceRequestInfo;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Payment chain link that turns an invoice request payment group (parameter "PaymentGroup",
 * with "Order" and "Amount") into the InvoiceRequestInfo that the invoice processor takes.
 */
public class ProcCreateInvoiceRequestInfo extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  /**
   * A configured class must be GenericInvoiceRequestInfo or a subclass with an accessible
   * no-argument constructor; otherwise runProcess throws.
   */
  private String mInvoiceRequestInfoClass = GenericInvoiceRequestInfo.class.getName();
  public String getInvoiceRequestInfoClass() { return mInvoiceRequestInfoClass; }
  public void setInvoiceRequestInfoClass(String pClass) { mInvoiceRequestInfoClass = pClass; }

  /**
   * The return codes the chain may branch on.
   */
  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    PaymentGroup pg = (PaymentGroup) params.get("PaymentGroup");
    // A null group also fails this test, and the error text then shows null as the id.
    if (!(pg instanceof InvoiceRequest)) {
      pResult.addError("NotAnInvoiceRequest", "Payment group " + (pg == null ? null : pg.getId()) + " is not an invoice request");
      return STOP;
    }
    InvoiceRequest invoice = (InvoiceRequest) pg;
    // The class is loaded by name on every call. Loading, construction and cast failures propagate
    // out of runProcess as exceptions.
    GenericInvoiceRequestInfo info = (GenericInvoiceRequestInfo)
      Class.forName(getInvoiceRequestInfoClass()).getDeclaredConstructor().newInstance();
    info.setPONumber(invoice.getPONumber());
    info.setBillingAddress(invoice.getBillingAddress());
    info.setOrder((Order) params.get("Order"));
    info.setPaymentGroup(invoice);
    Number amount = (Number) params.get("Amount");
    // An Amount parameter takes precedence over the group's own amount. For example, a group of
    // 50.0 with Amount 20 gives a balance due of 20.0, which the invoice processor then authorizes
    // and invoices.
    info.setBalanceDue(Double.valueOf(amount != null ? amount.doubleValue() : invoice.getAmount()));
    info.setPreferredFormat(invoice.getPreferredFormat());
    info.setPreferredDeliveryMode(invoice.getPreferredDeliveryMode());
    info.setPaymentDueDate(invoice.getPaymentDueDate());
    info.setPaymentNetDays(invoice.getPaymentNetDays());
    info.setPaymentDiscountDays(invoice.getPaymentDiscountDays());
    info.setPaymentDiscountPercent(invoice.getPaymentDiscountPercent());
    // Writing into the shared map is how the result reaches later links.
    params.put("InvoiceRequestInfo", info);
    return SUCCESS;
  }
}
