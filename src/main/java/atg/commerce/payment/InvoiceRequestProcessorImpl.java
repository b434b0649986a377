/*
 * Handles invoice requests as payments: authorizing only checks the request, debiting creates the
 * invoice, and crediting refunds against an earlier debit. Each status carries the request's
 * balance. A debit's transaction id is the invoice's repository id. A credit succeeds only while
 * the successful credits already on the payment group for that id leave enough of the debited
 * amount.
 */
package atg.commerce.payment;

import atg.commerce.invoice.InvoiceException;
import atg.commerce.invoice.InvoiceManager;
import atg.nucleus.GenericService;
import atg.payment.PaymentStatus;
import atg.payment.PaymentStatusImpl;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.payment.invoicerequest.InvoiceRequestProcessor;
import atg.repository.RepositoryItem;

import java.util.Date;
import java.util.Objects;

/**
 * Payment processor of invoice requests. Authorizing checks the request (a purchase order
 * number and a positive balance); debiting makes the invoice through the invoice manager, whose
 * id becomes the transaction id; the credits of an invoice together are allowed up to its amount.
 */
public class InvoiceRequestProcessorImpl extends GenericService implements InvoiceRequestProcessor
{
  private InvoiceManager mInvoiceManager;
  public InvoiceManager getInvoiceManager() { return mInvoiceManager; }
  public void setInvoiceManager(InvoiceManager pManager) { mInvoiceManager = pManager; }

  /**
   * A null balance counts as 0, so authorization rejects it as nothing to invoice.
   */
  private static double amount(InvoiceRequestInfo pInfo) {
    return pInfo.getBalanceDue() == null ? 0.0 : pInfo.getBalanceDue().doubleValue();
  }

  public PaymentStatus authorize(InvoiceRequestInfo pInfo) {
    if (pInfo.getPONumber() == null || pInfo.getPONumber().length() == 0)
      return new PaymentStatusImpl(null, amount(pInfo), false, "no purchase order number", new Date());
    // The negated test rejects a NaN balance as well as zero and negative ones.
    if (!(amount(pInfo) > 0))
      return new PaymentStatusImpl(null, amount(pInfo), false, "nothing to invoice", new Date());
    // A purchase order number of A17 gives the transaction id po-A17.
    return new PaymentStatusImpl("po-" + pInfo.getPONumber(), amount(pInfo), true, "authorized", new Date());
  }

  public PaymentStatus debit(InvoiceRequestInfo pInfo, PaymentStatus pStatus) {
    if (pStatus == null || !pStatus.getTransactionSuccess())
      return new PaymentStatusImpl(null, amount(pInfo), false, "the invoice request was not authorized", new Date());
    try {
      // Only a successful authorization reaches this point. The invoice's id becomes the
      // transaction id that later credits are matched against.
      RepositoryItem invoice = getInvoiceManager().addInvoice(pInfo);
      return new PaymentStatusImpl(invoice.getRepositoryId(), amount(pInfo), true, "invoiced", new Date());
    }
    catch (InvoiceException e) {
      if (isLoggingError())
        logError(e);
      return new PaymentStatusImpl(null, amount(pInfo), false, e.getMessage(), new Date());
    }
  }

  public PaymentStatus credit(InvoiceRequestInfo pInfo, PaymentStatus pStatus) {
    if (pStatus == null || !pStatus.getTransactionSuccess())
      return new PaymentStatusImpl(null, amount(pInfo), false, "nothing was invoiced", new Date());
    double credited = 0.0;
    for (Object credit : pInfo.getPaymentGroup().getCreditStatus())
      if (((PaymentStatus) credit).getTransactionSuccess() && Objects.equals(pStatus.getTransactionId(), ((PaymentStatus) credit).getTransactionId()))
        credited += ((PaymentStatus) credit).getAmount();
    // Credits are limited to what remains: a debit of 100 with successful credits of 30 and 50
    // leaves 20, so a credit of 25 fails and one of 20 succeeds.
    if (amount(pInfo) > pStatus.getAmount() - credited)
      return new PaymentStatusImpl(null, amount(pInfo), false, "credit exceeds the invoiced amount", new Date());
    return new PaymentStatusImpl(pStatus.getTransactionId(), amount(pInfo), true, "credited", new Date());
  }

  /**
   * Without the debit's status there is no invoice to check against, so this credit always fails.
   */
  public PaymentStatus credit(InvoiceRequestInfo pInfo) {
    return new PaymentStatusImpl(null, amount(pInfo), false, "a credit needs the invoice it refunds", new Date());
  }
}
