/*
 * Pipeline step that gives an invoice a payment due date only when it has none, leaving any
 * existing value unchanged. Property names come from the manager's PropertyTools, so the invoice's
 * schema names are configurable. The step always returns SUCCESS.
 */
package atg.commerce.invoice.pipeline;

import atg.commerce.invoice.PropertyTools;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Calendar;
import java.util.Date;

/**
 * Sets the payment due date of an invoice that has none: the net days of its terms (or
 * defaultNetDays) after the invoice date.
 */
public class SetPaymentDueDate extends GenericService implements PipelineProcessor
{
  public static final int SUCCESS = 1;

  /**
   * Used only when the invoice has no net days of its own.
   */
  private int mDefaultNetDays = 30;
  public int getDefaultNetDays() { return mDefaultNetDays; }
  public void setDefaultNetDays(int pDays) { mDefaultNetDays = pDays; }

  public int[] getRetCodes() { return new int[] { SUCCESS }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    InvoicePipelineArgs args = (InvoicePipelineArgs) pParam;
    // The invoice must be a mutable item, or this cast throws ClassCastException.
    MutableRepositoryItem invoice = (MutableRepositoryItem) args.getInvoice();
    PropertyTools names = args.getInvoiceManager().getInvoiceTools().getPropertyTools();
    if (invoice.getPropertyValue(names.getPaymentDueDatePropertyName()) != null)
      return SUCCESS;
    Integer netDays = (Integer) invoice.getPropertyValue(names.getPaymentNetDaysPropertyName());
    Date from = (Date) invoice.getPropertyValue(names.getCreationDatePropertyName());
    Calendar due = Calendar.getInstance();
    // With no creation date, the count starts from the current time.
    if (from != null)
      due.setTime(from);
    // The add rolls over month ends: a start on day 20 of a 31-day month plus the default 30 lands
    // on day 19 of the next month.
    due.add(Calendar.DAY_OF_MONTH, netDays == null ? getDefaultNetDays() : netDays.intValue());
    invoice.setPropertyValue(names.getPaymentDueDatePropertyName(), due.getTime());
    return SUCCESS;
  }
}
