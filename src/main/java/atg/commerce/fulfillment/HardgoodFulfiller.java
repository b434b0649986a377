package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;
import atg.payment.creditcard.CreditCardStatusImpl;
import atg.payment.creditcard.GenericCreditCardInfo;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;

import java.util.Date;

/** The fulfiller of hard goods: records that a shipping group has left the warehouse. */
public class HardgoodFulfiller extends InventoryFulfiller
{
  private CreditCardProcessor mCreditCardProcessor;
  /** The card gateway that the authorized amounts are debited through once an order has shipped. */
  public CreditCardProcessor getCreditCardProcessor() { return mCreditCardProcessor; }
  public void setCreditCardProcessor(CreditCardProcessor pProcessor) { mCreditCardProcessor = pProcessor; }

  /**
   * Debits every credit card of the order for what was authorized and not yet debited, through the
   * authorization's transaction; false when the gateway refuses a debit.
   */
  protected boolean debitPayments(Order pOrder) {
    if (getCreditCardProcessor() == null)
      return true;
    boolean debited = true;
    for (Object o : pOrder.getPaymentGroups()) {
      if (!(o instanceof CreditCard))
        continue;
      CreditCard card = (CreditCard) o;
      String transactionId = (String) card.getPropertyValue("transactionId");
      double amount = card.getAmountAuthorized() - card.getAmountDebited();
      if (transactionId == null || amount <= 0)
        continue;
      GenericCreditCardInfo info = new GenericCreditCardInfo();
      info.setOrder(pOrder);
      info.setPaymentId(card.getId());
      info.setCreditCardNumber(card.getCreditCardNumber());
      info.setExpirationMonth(card.getExpirationMonth());
      info.setExpirationYear(card.getExpirationYear());
      info.setAmount(amount);
      CreditCardStatus status = getCreditCardProcessor().debit(info,
        new CreditCardStatusImpl(transactionId, card.getAmountAuthorized(), true, null, new Date(), null));
      card.addDebitStatus(status);
      if (status.getTransactionSuccess())
        card.setAmountDebited(card.getAmountDebited() + status.getAmount());
      else {
        if (isLoggingError())
          logError("debit of " + amount + " on " + card.getId() + " refused: " + status.getErrorMessage());
        debited = false;
      }
    }
    return debited;
  }

  /**
   * Marks the shipping group shipped (now), and the order done once all its groups have
   * shipped, and saves the order.
   */
  public void shippingGroupHasShipped(String pOrderId, String pShippingGroupId) {
    try {
      Order order = getOrderManager().loadOrder(pOrderId);
      ShippingGroup sg = order.getShippingGroup(pShippingGroupId);
      if (sg.getState() != ShippingGroupStates.PENDING_SHIPMENT) {
        if (isLoggingError())
          logError(Constants.SHIPPING_GROUP_NOT_PENDING_SHIPMENT + ": " + pShippingGroupId);
        return;
      }
      sg.setState(ShippingGroupStates.NO_PENDING_ACTION);
      sg.setActualShipDate(new Date());
      boolean allShipped = true;
      for (Object o : order.getShippingGroups())
        allShipped &= ((ShippingGroup) o).getState() == ShippingGroupStates.NO_PENDING_ACTION;
      if (allShipped)
        order.setState(debitPayments(order) ? OrderStates.NO_PENDING_ACTION : OrderStates.PENDING_MERCHANT_ACTION);
      getOrderManager().updateOrder(order);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError(e);
    }
  }
}
