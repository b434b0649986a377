/*
 * Runs one invoice request transaction per pipeline call and records the result on the payment
 * group. The action text picks the operation. "debit" passes the newest authorization status
 * along, "credit" passes the newest debit status, and any other value, null included, authorizes.
 * Each status is added to the group's matching history, and only a successful one changes the
 * group's amounts. The status is left in the parameter map before the return code is chosen.
 */
package atg.commerce.payment.processor;

import atg.commerce.order.PaymentGroup;
import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.payment.invoicerequest.InvoiceRequestProcessor;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.List;
import java.util.Map;

/**
 * Payment chain link that authorizes, debits or credits (parameter "Action") the invoice
 * request info of the parameters through the invoice request processor. The status is put in
 * the parameters ("PaymentStatus") and recorded on the payment group; a failed one is an error.
 */
public class ProcProcessInvoiceRequest extends GenericService implements PipelineProcessor
{
  /**
   * The two return codes listed by getRetCodes; runProcess returns STOP only when the transaction
   * reports failure.
   */
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  private InvoiceRequestProcessor mInvoiceRequestProcessor;
  public InvoiceRequestProcessor getInvoiceRequestProcessor() { return mInvoiceRequestProcessor; }
  public void setInvoiceRequestProcessor(InvoiceRequestProcessor pProcessor) { mInvoiceRequestProcessor = pProcessor; }

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  /**
   * Returns the newest status of a history, or null when the history is null or empty. For
   * example, a debit with no authorization yet passes null to the processor.
   */
  private static PaymentStatus last(List pStatuses) {
    return pStatuses == null || pStatuses.isEmpty() ? null : (PaymentStatus) pStatuses.get(pStatuses.size() - 1);
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    InvoiceRequestInfo info = (InvoiceRequestInfo) params.get("InvoiceRequestInfo");
    PaymentGroup pg = info.getPaymentGroup();
    String action = (String) params.get("Action");
    PaymentStatus status;
    if ("debit".equals(action)) {
      // A successful debit adds to the debited amount, so debits of 40 and then 60 leave 100.
      status = getInvoiceRequestProcessor().debit(info, last(pg.getAuthorizationStatus()));
      pg.addDebitStatus(status);
      if (status.getTransactionSuccess())
        pg.setAmountDebited(pg.getAmountDebited() + status.getAmount());
    }
    else if ("credit".equals(action)) {
      // A credit refers to the newest debit, and each successful one accumulates like debits do.
      status = getInvoiceRequestProcessor().credit(info, last(pg.getDebitStatus()));
      pg.addCreditStatus(status);
      if (status.getTransactionSuccess())
        pg.setAmountCredited(pg.getAmountCredited() + status.getAmount());
    }
    else {
      // A successful authorization replaces the authorized amount rather than adding to it, so 100
      // and then 80 leaves 80.
      status = getInvoiceRequestProcessor().authorize(info);
      pg.addAuthorizationStatus(status);
      if (status.getTransactionSuccess())
        pg.setAmountAuthorized(status.getAmount());
    }
    // This is stored before the success check, so later readers of the map see the status even
    // when the run stops.
    params.put("PaymentStatus", status);
    if (!status.getTransactionSuccess()) {
      // The key includes the payment group id, so each group's failure gets its own error entry.
      pResult.addError("FailedInvoiceRequest:" + pg.getId(), status.getErrorMessage());
      return STOP;
    }
    return SUCCESS;
  }
}
