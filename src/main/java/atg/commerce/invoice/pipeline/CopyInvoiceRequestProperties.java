/*
 * Chain processor that checks the invoice request and copies its fields onto the unsaved invoice
 * item, using property names from the PropertyTools reached through the args' manager. A missing
 * request or purchase order number adds an error and returns STOP, so InvoiceManager throws
 * InvoicePipelineException and nothing is stored.
 */
package atg.commerce.invoice.pipeline;

import atg.commerce.invoice.PropertyTools;
import atg.nucleus.GenericService;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Date;

/**
 * Copies the invoice request onto the new invoice: purchase order number (required), order,
 * payment group, balance due, terms and preferred format and delivery.
 */
public class CopyInvoiceRequestProperties extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    InvoicePipelineArgs args = (InvoicePipelineArgs) pParam;
    InvoiceRequestInfo info = args.getInvoiceRequestInfo();
    MutableRepositoryItem invoice = (MutableRepositoryItem) args.getInvoice();
    PropertyTools names = args.getInvoiceManager().getInvoiceTools().getPropertyTools();
    // The check runs before any property is set, so a rejected request leaves the item untouched.
    // A null and an empty PO number both count as missing.
    if (info == null || info.getPONumber() == null || info.getPONumber().length() == 0) {
      pResult.addError("MissingPONumber", "An invoice needs a purchase order number");
      return STOP;
    }
    invoice.setPropertyValue(names.getPONumberPropertyName(), info.getPONumber());
    // Order and payment group are optional; only their ids are stored, and when one is absent its
    // property is not set.
    if (info.getOrder() != null)
      invoice.setPropertyValue(names.getOrderIdPropertyName(), info.getOrder().getId());
    if (info.getPaymentGroup() != null)
      invoice.setPropertyValue(names.getPaymentGroupIdPropertyName(), info.getPaymentGroup().getId());
    // These five values are copied with no null check.
    invoice.setPropertyValue(names.getBalanceDuePropertyName(), info.getBalanceDue());
    invoice.setPropertyValue(names.getPaymentNetDaysPropertyName(), info.getPaymentNetDays());
    invoice.setPropertyValue(names.getPaymentDueDatePropertyName(), info.getPaymentDueDate());
    invoice.setPropertyValue(names.getPreferredFormatPropertyName(), info.getPreferredFormat());
    invoice.setPropertyValue(names.getPreferredDeliveryModePropertyName(), info.getPreferredDeliveryMode());
    // Stamped with the current time when this processor runs.
    invoice.setPropertyValue(names.getCreationDatePropertyName(), new Date());
    return SUCCESS;
  }
}
