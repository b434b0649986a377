/*
 * Checks every InvoiceRequest among the order's payment groups and skips all other kinds of
 * payment group. Each invoice request needs a nonempty purchase order number and a billing
 * address. Each gap becomes a pipeline error keyed by the invoice's id, so one run reports all of
 * them. An order with no invoice requests returns SUCCESS unless an earlier error is already in
 * the result.
 */
package atg.commerce.order.processor;

import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Validates the invoice request payment groups of an order: each needs a purchase order number and a billing address.
 */
public class ProcValidateInvoiceRequest extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    for (Object o : order.getPaymentGroups()) {
      if (!(o instanceof InvoiceRequest))
        continue;
      InvoiceRequest invoice = (InvoiceRequest) o;
      if (invoice.getPONumber() == null || invoice.getPONumber().length() == 0)
        pResult.addError("MissingPONumber:" + invoice.getId(), "Invoice request " + invoice.getId() + " has no PO number");
      if (invoice.getBillingAddress() == null)
        pResult.addError("MissingBillingAddress:" + invoice.getId(), "Invoice request " + invoice.getId() + " has no billing address");
    }
    return pResult.hasErrors() ? STOP : SUCCESS;
  }
}
