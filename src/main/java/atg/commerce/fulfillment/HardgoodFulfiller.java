/*
 * Carries a hard-good order from submission to completion. fulfillOrder purchases stock for each
 * new shipping group and sets the group to pending shipment or pending merchant action.
 * shippingGroupHasShipped later loads the order, marks one hardgood group shipped and, once every
 * group has shipped, calls debitPayments. That method debits credit cards through the card
 * processor and hands invoice requests to debitInvoiceRequest, whose pipeline chain does the
 * debit; any refusal leaves the order pending merchant action.
 */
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

import atg.b2bcommerce.payment.invoicerequest.InvoiceRequest;
import atg.commerce.inventory.InventoryException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.payment.PaymentStatusImpl;
import atg.service.pipeline.PipelineResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The fulfiller of hard goods: records that a shipping group has left the warehouse. */
public class HardgoodFulfiller extends InventoryFulfiller
{
  private CreditCardProcessor mCreditCardProcessor;
  /** The card gateway that the authorized amounts are debited through once an order has shipped. */
  public CreditCardProcessor getCreditCardProcessor() { return mCreditCardProcessor; }
  public void setCreditCardProcessor(CreditCardProcessor pProcessor) { mCreditCardProcessor = pProcessor; }

  /**
   * Debits every credit card of the order for what it pays (at most what was authorized) and was not
   * yet debited, through the
   * authorization's transaction; false when the gateway refuses a debit.
   */
  protected boolean debitPayments(Order pOrder) {
    // With no processor configured nothing is debited, not even invoice requests, and the order
    // counts as paid.
    if (getCreditCardProcessor() == null)
      return true;
    boolean debited = true;
    for (Object o : pOrder.getPaymentGroups()) {
      // Invoice requests are caught before the credit card test and take their own debit path; a
      // refusal there also makes the result false.
      if (o instanceof InvoiceRequest) {
        debited &= debitInvoiceRequest(pOrder, (InvoiceRequest) o);
        continue;
      }
      if (!(o instanceof CreditCard))
        continue;
      CreditCard card = (CreditCard) o;
      String transactionId = (String) card.getPropertyValue("transactionId");
      // Debits what the card pays, capped by what was authorized, less what is already debited:
      // amount 100, authorized 80 and debited 30 give 80 − 30 = 50.
      double amount = Math.min(card.getAmount(), card.getAmountAuthorized()) - card.getAmountDebited();
      // A card with no transaction id, or one with nothing left to debit, is skipped without
      // affecting the result.
      if (transactionId == null || amount <= 0)
        continue;
      GenericCreditCardInfo info = new GenericCreditCardInfo();
      info.setOrder(pOrder);
      info.setPaymentId(card.getId());
      info.setCreditCardNumber(card.getCreditCardNumber());
      info.setExpirationMonth(card.getExpirationMonth());
      info.setExpirationYear(card.getExpirationYear());
      info.setAmount(amount);
      // The debit runs against a successful authorization status rebuilt from the stored
      // transaction id and the authorized amount.
      CreditCardStatus status = getCreditCardProcessor().debit(info,
        new CreditCardStatusImpl(transactionId, card.getAmountAuthorized(), true, null, new Date(), null));
      // Every reply is recorded on the card, failed ones included.
      card.addDebitStatus(status);
      // Adds the amount the gateway reports rather than the requested one, so a later call debits
      // only what remains.
      if (status.getTransactionSuccess())
        card.setAmountDebited(card.getAmountDebited() + status.getAmount());
      else {
        if (isLoggingError())
          logError("debit of " + amount + " on " + card.getId() + " refused: " + status.getErrorMessage());
        // Cards after this one are still debited; only the returned result reports the refusal.
        debited = false;
      }
    }
    return debited;
  }

  /**
   * Takes the stock of the items of each new shipping group of a submitted order: a group whose
   * stock is all taken waits for shipment, a group short of stock waits for the merchant. The
   * order is then processing. The caller saves the order.
   */
  public void fulfillOrder(Order pOrder) {
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      // Only groups still INITIAL are handled, so a second call skips groups already allocated or
      // shipped.
      if (sg.getState() != ShippingGroupStates.INITIAL)
        continue;
      boolean allocated = true;
      for (Object r : sg.getCommerceItemRelationships()) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) r;
        // Without an inventory manager no stock is taken, and every group goes straight to pending
        // shipment.
        if (getInventoryManager() == null)
          continue;
        try {
          int status = getInventoryManager().purchase(rel.getCommerceItem().getCatalogRefId(), rel.getQuantity());
          if (status != InventoryManager.INVENTORY_STATUS_SUCCEED) {
            if (isLoggingError())
              logError("no stock for " + rel.getQuantity() + " of " + rel.getCommerceItem().getCatalogRefId()
                       + " in order " + pOrder.getId() + " (status " + status + ")");
            // The group's remaining items are still purchased; one short item is enough to hold
            // the whole group for the merchant.
            allocated = false;
          }
        }
        catch (InventoryException e) {
          if (isLoggingError())
            logError(e);
          allocated = false;
        }
      }
      sg.setState(allocated ? ShippingGroupStates.PENDING_SHIPMENT : ShippingGroupStates.PENDING_MERCHANT_ACTION);
    }
    // Set even when no group was INITIAL; nothing is saved here.
    pOrder.setState(OrderStates.PROCESSING);
  }

  /**
   * Debits what an invoice request pays (at most what was authorized) and was not yet debited through the
   * debitInvoiceRequest chain, which makes the invoice; false when the chain reports errors.
   */
  protected boolean debitInvoiceRequest(Order pOrder, InvoiceRequest pInvoiceRequest) {
    // Same cap as for cards: amount 200, authorized 150 and debited 0 give a debit of 150.
    double amount = Math.min(pInvoiceRequest.getAmount(), pInvoiceRequest.getAmountAuthorized()) - pInvoiceRequest.getAmountDebited();
    if (amount <= 0)
      return true;
    String transactionId = (String) pInvoiceRequest.getPropertyValue("transactionId");
    List authorizations = pInvoiceRequest.getAuthorizationStatus();
    // When no authorization is recorded but a transaction id is stored, a successful authorization
    // status for the authorized amount is added before the chain runs.
    if ((authorizations == null || authorizations.isEmpty()) && transactionId != null)
      pInvoiceRequest.addAuthorizationStatus(
        new PaymentStatusImpl(transactionId, pInvoiceRequest.getAmountAuthorized(), true, null, new Date()));
    Map params = new HashMap();
    params.put("PaymentGroup", pInvoiceRequest);
    params.put("Order", pOrder);
    params.put("Amount", Double.valueOf(amount));
    params.put("Action", "debit");
    try {
      // Runs on the order manager's pipeline manager, not on this fulfiller's fulfillment pipeline
      // manager.
      PipelineResult result = getOrderManager().getPipelineManager().runProcess("debitInvoiceRequest", params);
      if (!result.hasErrors())
        return true;
      if (isLoggingError())
        logError("debit of " + amount + " on " + pInvoiceRequest.getId() + " refused: " + java.util.Arrays.toString(result.getErrors()));
    }
    catch (Exception e) {
      if (isLoggingError())
        logError(e);
    }
    // Reached on chain errors and on any exception, both already logged.
    return false;
  }

  /**
   * Marks the shipping group shipped (now), and the order done once all its groups have
   * shipped, and saves the order. Groups other than hard goods (in-store pickup) are left to
   * their own fulfiller.
   */
  public void shippingGroupHasShipped(String pOrderId, String pShippingGroupId) {
    try {
      Order order = getOrderManager().loadOrder(pOrderId);
      ShippingGroup sg = order.getShippingGroup(pShippingGroupId);
      // Groups of other kinds return here, and the order is not saved.
      if (!(sg instanceof atg.commerce.order.HardgoodShippingGroup))
        return;
      // A second shipped notice for the same group is logged and ignored, so the ship date and the
      // debits are not repeated.
      if (sg.getState() != ShippingGroupStates.PENDING_SHIPMENT) {
        if (isLoggingError())
          logError(Constants.SHIPPING_GROUP_NOT_PENDING_SHIPMENT + ": " + pShippingGroupId);
        return;
      }
      sg.setState(ShippingGroupStates.NO_PENDING_ACTION);
      sg.setActualShipDate(new Date());
      boolean allShipped = true;
      // Every group of the order counts, including those of other fulfillers, so the order
      // completes only when all of them are NO_PENDING_ACTION.
      for (Object o : order.getShippingGroups())
        allShipped &= ((ShippingGroup) o).getState() == ShippingGroupStates.NO_PENDING_ACTION;
      if (allShipped)
        order.setState(debitPayments(order) ? OrderStates.NO_PENDING_ACTION : OrderStates.PENDING_MERCHANT_ACTION);
      // The order is saved whether or not it is complete; a CommerceException from loading or
      // saving is only logged.
      getOrderManager().updateOrder(order);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError(e);
    }
  }
}
