/*
 * Pipeline processor that, in one pass, sets a lone payment group to the order total and checks
 * that all groups together cover the total within half a cent. It then authorizes each invoice
 * request through a sub-chain and each credit card through the processor. It returns STOP at the
 * first mismatch or refusal, so groups after that one are not authorized; other group types only
 * count toward the coverage sum.
 */
package atg.commerce.order.processor;

import atg.commerce.order.CreditCard;
import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.OrderManager;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PipelineConstants;
import atg.nucleus.GenericService;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Link of the processOrder chain that authorizes the order total: a single payment group is
 * given the order's current total; each credit card group is authorized for its amount
 * through the credit card processor, each invoice request through the invoice request chain,
 * and a refused authorization stops the chain.
 */
public class ProcAuthorizePayment extends GenericService implements PipelineProcessor
{
  /**
   * Return codes the chain can branch on, as listed by getRetCodes.
   */
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  private CreditCardProcessor mCreditCardProcessor;
  public CreditCardProcessor getCreditCardProcessor() { return mCreditCardProcessor; }
  public void setCreditCardProcessor(CreditCardProcessor pProcessor) { mCreditCardProcessor = pProcessor; }

  private String mInvoiceRequestChainId = "authorizeInvoiceRequest";
  /** The chain that authorizes an invoice request payment group. */
  public String getInvoiceRequestChainId() { return mInvoiceRequestChainId; }
  public void setInvoiceRequestChainId(String pChainId) { mInvoiceRequestChainId = pChainId; }

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    // An order without a priceInfo counts as a total of 0.
    double total = order.getPriceInfo() == null ? 0.0 : order.getPriceInfo().getTotal();
    if (order.getPaymentGroupCount() == 1)
      ((PaymentGroup) order.getPaymentGroups().get(0)).setAmount(total);
    double covered = 0;
    for (Object o : order.getPaymentGroups())
      covered += ((PaymentGroup) o).getAmount();
    // Example: groups of 60.00 and 39.99 on a 100.00 total differ by 0.01 and stop with
    // PaymentAmountMismatch, while a difference of 0.004 passes.
    if (Math.abs(covered - total) > 0.005) {
      pResult.addError("PaymentAmountMismatch", "Payment groups cover " + covered + " of " + total);
      return STOP;
    }
    // The order manager comes from the chain parameters, not from a configured property.
    OrderManager om = (OrderManager) ((Map) pParam).get(PipelineConstants.ORDERMANAGER);
    for (Object o : order.getPaymentGroups()) {
      if (o instanceof InvoiceRequest) {
        Map params = new HashMap();
        params.put("PaymentGroup", o);
        params.put(PipelineConstants.ORDER, order);
        params.put("Amount", Double.valueOf(((PaymentGroup) o).getAmount()));
        params.put("Action", "authorize");
        // The sub-chain's errors are merged into this result, and hasErrors also sees any errors
        // added earlier. The code below casts a PaymentStatus read from params under
        // "PaymentStatus", so the sub-chain must leave one there.
        pResult.copyInto(om.getPipelineManager().runProcess(getInvoiceRequestChainId(), params));
        if (pResult.hasErrors())
          return STOP;
        // kept with the group so that the debit after shipment finds the authorization
        ((atg.commerce.order.PaymentGroupImpl) o).setPropertyValue("transactionId",
          ((atg.payment.PaymentStatus) params.get("PaymentStatus")).getTransactionId());
        continue;
      }
      if (!(o instanceof CreditCard))
        continue;
      CreditCard card = (CreditCard) o;
      // The card is authorized for its own amount, which was set above when it is the only group.
      CreditCardStatus status = getCreditCardProcessor().authorize(card);
      card.addAuthorizationStatus(status);
      if (!status.getTransactionSuccess()) {
        // The error key includes the card id, naming which card was refused.
        pResult.addError("FailedCreditCardAuth:" + card.getId(), status.getErrorMessage());
        return STOP;
      }
      // The amount the processor returns is recorded, and the transactionId is stored with the
      // card for the later debit.
      card.setAmountAuthorized(status.getAmount());
      card.setPropertyValue("transactionId", status.getTransactionId());
      if (isLoggingDebug())
        logDebug("authorized " + status.getAmount() + " on " + card.getId());
    }
    return SUCCESS;
  }
}
