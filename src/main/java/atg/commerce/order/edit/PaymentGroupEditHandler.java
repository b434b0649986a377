/*
 * Walks the clone's payment groups and, through the configured CreditCardProcessor, authorizes
 * each credit card whose amount exceeds its authorized amount. On success it records the
 * authorized amount and transactionId, which CloneEditManager.applyChanges later copies onto the
 * original.
 */
package atg.commerce.order.edit;

import atg.commerce.order.CreditCard;
import atg.commerce.order.PaymentGroup;
import atg.nucleus.GenericService;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;

/**
 * Re-authorizes the credit cards of an edited order whose amount grew above what was
 * authorized; a refused authorization stops the edit.
 */
public class PaymentGroupEditHandler extends GenericService
{
  private CreditCardProcessor mCreditCardProcessor;
  public CreditCardProcessor getCreditCardProcessor() { return mCreditCardProcessor; }
  public void setCreditCardProcessor(CreditCardProcessor pProcessor) { mCreditCardProcessor = pProcessor; }

  public void processAuthorizations(CloneEditState pState) throws AuthorizationUpdateException {
    for (Object o : pState.getCloneOrder().getPaymentGroups()) {
      PaymentGroup pg = (PaymentGroup) o;
      // The 0.005 margin ignores sub-cent differences: an amount of 10.004 with 10.00 authorized
      // is skipped, while 10.01 is authorized.
      if (!(pg instanceof CreditCard) || pg.getAmount() <= pg.getAmountAuthorized() + 0.005)
        continue;
      CreditCardStatus status = getCreditCardProcessor().authorize((CreditCard) pg);
      // The status is recorded before the check, so a refusal stays in the group's history. The
      // exception ends the loop, leaving later cards unauthorized.
      pg.addAuthorizationStatus(status);
      if (!status.getTransactionSuccess())
        throw new AuthorizationUpdateException(pg, status.getErrorMessage());
      pg.setAmountAuthorized(status.getAmount());
      ((CreditCard) pg).setPropertyValue("transactionId", status.getTransactionId());
    }
  }
}
