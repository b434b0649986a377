package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.inventory.InventoryException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemImpl;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.OrderTools;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupRelationship;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.states.OrderStates;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.PipelineResultImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.ObjectMessage;

/**
 * Processes returns and exchanges of submitted orders. The refund of a returned item is its
 * unit price times the quantity returned, with its share of the order's shipping (when
 * shipping is refunded) and tax, less the return fee; it goes back to the order's credit
 * cards. An exchange gets a replacement order with the same items, shipped and paid like the
 * original. Received items update the return's state and, when restocked, the inventory.
 */
public class ReturnManager extends GenericService implements MessageSource
{
  /**
   * Receipts with this disposition, which is also the form handler's default, raise stock.
   */
  public static final String DISPOSITION_RESTOCK = "restock";

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private ReturnTools mReturnTools;
  public ReturnTools getReturnTools() { return mReturnTools; }
  public void setReturnTools(ReturnTools pReturnTools) { mReturnTools = pReturnTools; }

  private InventoryManager mInventoryManager;
  public InventoryManager getInventoryManager() { return mInventoryManager; }
  public void setInventoryManager(InventoryManager pManager) { mInventoryManager = pManager; }

  private boolean mDoShippingRefunds = true;
  public boolean isDoShippingRefunds() { return mDoShippingRefunds; }
  public void setDoShippingRefunds(boolean pDo) { mDoShippingRefunds = pDo; }

  /**
   * Applied in setReturnFee to the sum of suggested refunds; 10 means 10%.
   */
  private double mReturnFeePercentage = 0.0;
  /** The fee kept on a return, as a percentage of the refund before the fee. */
  public double getReturnFeePercentage() { return mReturnFeePercentage; }
  public void setReturnFeePercentage(double pPercentage) { mReturnFeePercentage = pPercentage; }

  private MessageSourceContext mMessageSourceContext;
  /**
   * Events are built but not sent until startMessageSource sets this, and again after
   * stopMessageSource clears it.
   */
  private boolean mSending;
  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }
  public void startMessageSource() { mSending = true; }
  public void stopMessageSource() { mSending = false; }

  private static double round(double pAmount) {
    // BigDecimal.valueOf works from the double's decimal string, so 2.675 rounds up to 2.68
    // instead of sliding to 2.67.
    return BigDecimal.valueOf(pAmount).setScale(2, RoundingMode.HALF_UP).doubleValue();
  }

  /**
   * The request's own list, not a copy, so adding to it changes the request.
   */
  private static List items(ReturnRequest pRequest) {
    return pRequest.getReturnItemList();
  }

  // ---- building the return

  /** One return item for each item of the order, with what may still be returned. */
  public void createReturnItemList(ReturnRequest pRequest) {
    // Order items that already have a return item are skipped, so calling this again keeps
    // existing return items and their entered quantities.
    for (Object o : pRequest.getOrder().getCommerceItems()) {
      CommerceItem ci = (CommerceItem) o;
      if (pRequest.getReturnItemByCommerceItemId(ci.getId()) != null)
        continue;
      ReturnItem ri = new ReturnItem();
      ri.setCommerceItem(ci);
      // Ordered 5 with 2 already returned leaves 3 available.
      ri.setQuantityAvailable(ci.getQuantity() - ci.getReturnedQuantity());
      items(pRequest).add(ri);
    }
    // Shipping groups are rebuilt from scratch on each call, each listing the return items of its
    // commerce item relationships.
    pRequest.getShippingGroupList().clear();
    for (Object o : pRequest.getOrder().getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      ReturnShippingGroup rsg = new ReturnShippingGroup();
      rsg.setShippingGroup(sg);
      for (Object r : sg.getCommerceItemRelationships()) {
        ReturnItem ri = pRequest.getReturnItemByCommerceItemId(
          ((atg.commerce.order.ShippingGroupCommerceItemRelationship) r).getCommerceItem().getId());
        if (ri != null)
          rsg.getItemList().add(ri);
      }
      pRequest.getShippingGroupList().add(rsg);
    }
  }

  /** The unit price each item was sold at. */
  public void generateItemPriceSources(ReturnRequest pRequest) {
    pRequest.getItemPriceSources().clear();
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      CommerceItem ci = ri.getCommerceItem();
      // The item total over its quantity: 30.00 for 3 gives 10.00. A missing price info or a zero
      // quantity gives 0 instead of a division by zero.
      double unit = ci.getPriceInfo() == null || ci.getQuantity() == 0 ? 0.0 : ci.getPriceInfo().getAmount() / ci.getQuantity();
      ri.setUnitPrice(unit);
      pRequest.getItemPriceSources().put(ci.getId(), Double.valueOf(unit));
    }
  }

  /** Which items were sold below their list price. */
  public void generateDiscountableMap(ReturnRequest pRequest) {
    pRequest.getDiscountableMap().clear();
    for (Object o : items(pRequest)) {
      CommerceItem ci = ((ReturnItem) o).getCommerceItem();
      // List 12.00 × 3 = 36.00 against an amount of 30.00 counts as discounted; an item without
      // price info does not.
      boolean discounted = ci.getPriceInfo() != null
        && ci.getPriceInfo().getAmount() < ci.getPriceInfo().getListPrice() * ci.getQuantity();
      pRequest.getDiscountableMap().put(ci.getId(), Boolean.valueOf(discounted));
    }
  }

  /** The discount the order had before the return. */
  public void initPreReturnPromotionValues(ReturnRequest pRequest) {
    double discount = 0;
    for (Object o : pRequest.getOrder().getCommerceItems()) {
      CommerceItem ci = (CommerceItem) o;
      if (ci.getPriceInfo() != null)
        discount += ci.getPriceInfo().getListPrice() * ci.getQuantity() - ci.getPriceInfo().getAmount();
    }
    pRequest.setOrderDiscountBeforeReturn(round(discount));
  }

  /** The subtotal of what the customer keeps once the return is done. */
  public void initReturnAdjustedOrder(ReturnRequest pRequest) {
    double kept = 0;
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      CommerceItem ci = ri.getCommerceItem();
      // Unit 10.00 × (5 ordered − 2 returned before − 1 now) = 20.00. Only items in the return
      // item list count, so this relies on createReturnItemList and generateItemPriceSources
      // having run.
      kept += ri.getUnitPrice() * (ci.getQuantity() - ci.getReturnedQuantity() - ri.getQuantityToReturn());
    }
    pRequest.setRemainingSubtotal(round(kept));
  }

  /**
   * Same as initReturnAdjustedOrder; it exists as a separate step name.
   */
  public void initReturnCalculationOrder(ReturnRequest pRequest) {
    initReturnAdjustedOrder(pRequest);
  }

  /** Gift-with-purchase data does not carry over to the calculation. */
  public void resetGWPMetaData(ReturnRequest pRequest) {
    // Removes only the entry keyed "gwp"; other discountable entries stay.
    pRequest.getDiscountableMap().remove("gwp");
  }

  /** Each returned item's share of the order's shipping and tax, by its value. */
  public void initShippingCostShares(ReturnRequest pRequest) {
    OrderPriceInfo price = pRequest.getOrder().getPriceInfo();
    // The order price info's amount serves as the subtotal the shares are taken against.
    double subtotal = price == null ? 0.0 : price.getAmount();
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      double value = ri.getUnitPrice() * ri.getQuantityToReturn();
      // A zero subtotal gives every item a zero share instead of dividing by zero.
      double share = subtotal == 0 ? 0.0 : value / subtotal;
      // 20.00 of an 80.00 subtotal is 0.25, so 8.00 shipping gives 2.00. Shipping is 0 whenever
      // shipping refunds are off, while tax below is shared regardless.
      ri.setShippingShare(isDoShippingRefunds() && price != null ? round(price.getShipping() * share) : 0.0);
      ri.setTaxShare(price == null ? 0.0 : round(price.getTax() * share));
    }
  }

  /** Records what each returned item costs the customer now (the refund adjustments). */
  public void generateItemCostAdjustments(ReturnRequest pRequest) {
    pRequest.getItemCostAdjustments().clear();
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // Items with nothing to return get no adjustment entry at all.
      if (ri.getQuantityToReturn() <= 0)
        continue;
      ItemCostAdjustment adj = new ItemCostAdjustment();
      adj.setCommerceItemId(ri.getCommerceItem().getId());
      adj.setQuantityAdjusted(ri.getQuantityToReturn());
      // All three adjustments are negated: returning 2 at 10.00 records −20.00 with −2.00 shipping
      // and −1.50 tax.
      adj.setAmountAdjustment(-round(ri.getUnitPrice() * ri.getQuantityToReturn()));
      adj.setShippingShareAdjustment(-ri.getShippingShare());
      adj.setTaxShareAdjustment(-ri.getTaxShare());
      pRequest.getItemCostAdjustments().add(adj);
    }
  }

  public void calculateReturnItemSuggestedRefunds(ReturnRequest pRequest) {
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // 10.00 × 2 + 2.00 shipping + 1.50 tax = 23.50. This uses the shares, so
      // initShippingCostShares must run first.
      ri.setSuggestedRefund(round(ri.getUnitPrice() * ri.getQuantityToReturn() + ri.getShippingShare() + ri.getTaxShare()));
    }
  }

  /** Items that are not returned get no refund. */
  public void adjustSuggestedAmountsForNonReturnItems(ReturnRequest pRequest) {
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // Zero or negative quantities give no refund and mark the item NOT_RETURNED, replacing any
      // earlier state.
      if (ri.getQuantityToReturn() <= 0) {
        ri.setSuggestedRefund(0.0);
        ri.setState(ReturnItem.STATE_NOT_RETURNED);
      }
    }
  }

  public void setSuggestedAmountsFromItems(ReturnRequest pRequest) {
    double total = 0;
    for (Object o : items(pRequest))
      total += ((ReturnItem) o).getSuggestedRefund();
    // Subtracts the fee already on the request, so setReturnFee must run first for the current
    // items: 23.50 − 2.35 = 21.15.
    pRequest.setTotalRefundAmount(round(total - pRequest.getReturnFee()));
  }

  public void setActualRefundsFromSuggestedRefunds(ReturnRequest pRequest) {
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // Copies each suggested refund over the actual one, so any actual refund entered by hand is
      // lost.
      ri.setActualRefund(ri.getSuggestedRefund());
    }
  }

  public void setReturnFee(ReturnRequest pRequest) {
    double refund = 0;
    for (Object o : items(pRequest))
      refund += ((ReturnItem) o).getSuggestedRefund();
    // 23.50 suggested at 10% gives a 2.35 fee; with the default 0% the fee is 0.
    pRequest.setReturnFee(round(refund * getReturnFeePercentage() / 100.0));
  }

  /** The refund total: the actual refunds less the fee. A negative total is an error. */
  public void calculateNewAmounts(ReturnRequest pRequest, Map pParams) throws PipelineErrorReturnException {
    double total = 0;
    for (Object o : items(pRequest))
      total += ((ReturnItem) o).getActualRefund();
    total = round(total - pRequest.getReturnFee());
    pRequest.setTotalRefundAmount(total);
    // Validation is skipped only when the parameter is exactly Boolean.TRUE; a "true" string does
    // not count.
    boolean skip = pParams != null && Boolean.TRUE.equals(pParams.get(ReturnsPipelineConstants.DISABLE_REFUND_TOTAL_VALIDATION_PIPELINE_PARAM));
    // The total is stored before the check, so a rejected negative total still stays on the
    // request.
    if (total < 0 && !skip) {
      PipelineResult result = new PipelineResultImpl();
      result.addError("negativeRefundTotal", "The refund total " + total + " is negative");
      throw new PipelineErrorReturnException("negative refund total", result);
    }
  }

  public boolean isValidReturnRefundValue(ReturnRequest pRequest) {
    // Zero counts as valid.
    return pRequest.getTotalRefundAmount() >= 0;
  }

  // ---- refunds

  /** A credit card refund method for each card of the order; the first takes the whole refund. */
  public void initializeRefundMethodList(ReturnRequest pRequest) {
    // Only credit cards become refund methods, each starting at 0; with no cards the list stays
    // empty and nothing is allocated.
    pRequest.getRefundMethodList().clear();
    for (Object o : pRequest.getOrder().getPaymentGroups()) {
      if (o instanceof CreditCard)
        pRequest.getRefundMethodList().add(new CreditCardRefundMethod((CreditCard) o, 0.0));
    }
    updateAmountOfStoreCredits(pRequest);
  }

  public void resetRefundAmounts(ReturnRequest pRequest) {
    for (Object o : pRequest.getRefundMethodList())
      ((RefundMethod) o).setAmount(0.0);
  }

  /** Gives what the refund methods do not cover yet to the first of them. */
  public void updateAmountOfStoreCredits(ReturnRequest pRequest) {
    double allocated = 0;
    for (Object o : pRequest.getRefundMethodList())
      allocated += ((RefundMethod) o).getAmount();
    // Total 21.15 with methods at 10.00 and 5.00 leaves 6.15 open, and the first method goes to
    // 16.15. A total below what is allocated gives a negative open amount that lowers the first
    // method.
    double open = round(pRequest.getTotalRefundAmount() - allocated);
    if (open != 0 && !pRequest.getRefundMethodList().isEmpty()) {
      RefundMethod first = (RefundMethod) pRequest.getRefundMethodList().get(0);
      first.setAmount(round(first.getAmount() + open));
    }
  }

  /** Pays the refunds back: the amount credited is recorded on each card. */
  private atg.payment.creditcard.CreditCardProcessor mCreditCardProcessor;
  /** The card gateway that refunds to a credit card are credited through (when set). */
  public atg.payment.creditcard.CreditCardProcessor getCreditCardProcessor() { return mCreditCardProcessor; }
  public void setCreditCardProcessor(atg.payment.creditcard.CreditCardProcessor pProcessor) { mCreditCardProcessor = pProcessor; }

  /**
   * Each refund method is marked settled as soon as it is handled. If a later card is refused, the
   * earlier ones stay settled and are skipped on a retry.
   */
  public void settleCredits(ReturnRequest pRequest) throws ReturnException {
    for (Object o : pRequest.getRefundMethodList()) {
      RefundMethod rm = (RefundMethod) o;
      // Already settled methods and non-positive amounts are passed over, and the latter are not
      // marked settled.
      if (rm.isSettled() || rm.getAmount() <= 0)
        continue;
      if (rm instanceof CreditCardRefundMethod && ((CreditCardRefundMethod) rm).getCreditCard() != null) {
        CreditCard card = ((CreditCardRefundMethod) rm).getCreditCard();
        // Without a transaction id, or without a processor, no gateway call is made, but the
        // amount credited below is still raised.
        String transactionId = (String) card.getPropertyValue("transactionId");
        if (getCreditCardProcessor() != null && transactionId != null) {
          // the refund goes back through the card's transaction at the gateway
          atg.payment.creditcard.GenericCreditCardInfo info = new atg.payment.creditcard.GenericCreditCardInfo();
          info.setOrder(pRequest.getOrder());
          info.setPaymentId(card.getId());
          info.setCreditCardNumber(card.getCreditCardNumber());
          info.setExpirationMonth(card.getExpirationMonth());
          info.setExpirationYear(card.getExpirationYear());
          info.setAmount(rm.getAmount());
          atg.payment.creditcard.CreditCardStatus status = getCreditCardProcessor().credit(info,
            new atg.payment.creditcard.CreditCardStatusImpl(transactionId, card.getAmountDebited(), true, null, new Date(), null));
          // The credit status is recorded on the card before the success check, so refused
          // attempts are kept on the card too.
          card.addCreditStatus(status);
          if (!status.getTransactionSuccess())
            throw new ReturnException("refund of " + rm.getAmount() + " to " + card.getId() + " refused: " + status.getErrorMessage());
        }
        // Adds to what the card was credited before: 5.00 earlier plus 16.15 now gives 21.15.
        card.setAmountCredited(round(card.getAmountCredited() + rm.getAmount()));
      }
      // Refund methods that are not credit cards, or cards that are null, are only marked settled
      // here.
      rm.setSettled(true);
    }
  }

  // ---- exchanges

  public void instantiateReplacementOrder(ReturnRequest pRequest) throws CommerceException {
    // Creates the replacement order only for exchanges and only once, keeping an existing
    // replacement.
    if (ProcessName.Exchange.equals(pRequest.getProcessName()) && pRequest.getReplacementOrder() == null)
      pRequest.setReplacementOrder(getOrderManager().createOrder(pRequest.getOrder().getProfileId()));
  }

  /** The replacement order gets the returned items again, in the same quantities. */
  public void generateReplacementOrder(ReturnRequest pRequest, Map pParams) throws CommerceException {
    instantiateReplacementOrder(pRequest);
    Order replacement = pRequest.getReplacementOrder();
    // A replacement that already has items is left alone, so rerunning the chain does not add the
    // items twice.
    if (replacement == null || replacement.getCommerceItemCount() > 0)
      return;
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      if (ri.getQuantityToReturn() <= 0)
        continue;
      CommerceItem ci = ri.getCommerceItem();
      ((SimpleOrderManager) getOrderManager()).addItemToOrder(replacement, ci.getCatalogRefId(),
                                                              ci.getAuxiliaryData().getProductId(), ri.getQuantityToReturn());
    }
  }

  /** The replacement is shipped like the original: same method and address. */
  public void createReplacementOrderShippingGroups(ReturnRequest pRequest) throws CommerceException {
    Order replacement = pRequest.getReplacementOrder();
    // Does nothing unless both orders already have a shipping group; only the first group of each
    // is used.
    if (replacement == null || pRequest.getOrder().getShippingGroupCount() == 0 || replacement.getShippingGroupCount() == 0)
      return;
    ShippingGroup original = (ShippingGroup) pRequest.getOrder().getShippingGroups().get(0);
    ShippingGroup sg = (ShippingGroup) replacement.getShippingGroups().get(0);
    sg.setShippingMethod(original.getShippingMethod());
    // The address is copied only when both groups are hardgood groups; otherwise only the shipping
    // method carries over.
    if (original instanceof HardgoodShippingGroup && sg instanceof HardgoodShippingGroup)
      OrderTools.copyAddress(((HardgoodShippingGroup) original).getShippingAddress(),
                             ((HardgoodShippingGroup) sg).getShippingAddress());
  }

  /** The replacement is paid with the original order's first credit card. */
  public void createReplacementOrderPaymentGroups(ReturnRequest pRequest) throws CommerceException {
    Order replacement = pRequest.getReplacementOrder();
    if (replacement == null)
      return;
    for (Object o : pRequest.getOrder().getPaymentGroups()) {
      if (!(o instanceof CreditCard))
        continue;
      CreditCard original = (CreditCard) o;
      // The original's first credit card is copied onto the replacement's first credit card, and
      // the method returns at once. If the replacement has no card, nothing is copied.
      for (Object p : replacement.getPaymentGroups()) {
        if (p instanceof CreditCard) {
          CreditCard card = (CreditCard) p;
          card.setCreditCardNumber(original.getCreditCardNumber());
          card.setCreditCardType(original.getCreditCardType());
          card.setExpirationMonth(original.getExpirationMonth());
          card.setExpirationYear(original.getExpirationYear());
          return;
        }
      }
    }
  }

  /** Prices the replacement; what it costs is taken off the refund. */
  public void prepareReplacementOrderToSubmit(ReturnRequest pRequest, Map pParams) throws CommerceException {
    Order replacement = pRequest.getReplacementOrder();
    if (replacement == null)
      return;
    // Prices the replacement; nothing here changes the refund by that price.
    getOrderManager().getPricingTools().priceOrderTotal(replacement);
  }

  /** Checks out the replacement order; its chain errors become a return error. */
  public PipelineResult submitReplacementOrder(ReturnRequest pRequest, Map pParams) throws CommerceException {
    Order replacement = pRequest.getReplacementOrder();
    if (replacement == null)
      return null;
    // A copy of the parameters, or an empty map, is handed over, so entries processOrder adds do
    // not reach the caller's map.
    PipelineResult result = getOrderManager().processOrder(replacement, new HashMap(pParams == null ? new HashMap() : pParams));
    // Errors from the order chain are thrown with the result attached instead of being returned.
    if (result.hasErrors())
      throw new PipelineErrorReturnException("The replacement order could not be submitted", result);
    return result;
  }

  public void updateReplacementOrderStateOnConfirm(ReturnRequest pRequest) throws CommerceException {
    Order replacement = pRequest.getReplacementOrder();
    // Only an INCOMPLETE replacement is moved on and saved; any other state is left as it is.
    if (replacement != null && replacement.getState() == OrderStates.INCOMPLETE) {
      replacement.setState(OrderStates.PENDING_MERCHANT_ACTION);
      getOrderManager().updateOrder(replacement);
    }
  }

  // ---- confirming and receiving

  /** Counts the returned quantities on the original order's items and saves it. */
  public void returnCommerceItems(ReturnRequest pRequest) throws CommerceException {
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // Adds to the returned quantity each time, so running it twice for one confirmation counts
      // the items twice. Items must be CommerceItemImpl for the cast.
      if (ri.getQuantityToReturn() <= 0)
        continue;
      CommerceItemImpl ci = (CommerceItemImpl) ri.getCommerceItem();
      ci.setReturnedQuantity(ci.getReturnedQuantity() + ri.getQuantityToReturn());
    }
    // The original order is saved even if no item had anything to return.
    getOrderManager().updateOrder(pRequest.getOrder());
  }

  public void setReturnShipmentRequiredForReturnItem(ReturnItem pItem, ReturnRequest pRequest) {
    boolean shipped = false;
    for (Object o : pItem.getCommerceItem().getShippingGroupRelationships())
      shipped |= ((ShippingGroupRelationship) o).getShippingGroup() instanceof HardgoodShippingGroup;
    pItem.setReturnShipmentRequired(shipped && pItem.getQuantityToReturn() > 0);
  }

  public void updateReturnItemOnReceive(ReturnRequest pRequest, ReturnItem pItem, long pQuantity, String pDisposition)
    throws ReturnException {
    // Receiving 2 when 2 of 3 are already in would make 4 > 3 and is refused, as is any zero or
    // negative quantity.
    if (pQuantity <= 0 || pItem.getQuantityReceived() + pQuantity > pItem.getQuantityToReturn())
      throw new ReturnException("Cannot receive " + pQuantity + " of " + pItem.getCommerceItem().getCatalogRefId());
    pItem.setQuantityReceived(pItem.getQuantityReceived() + pQuantity);
    // Each receipt replaces the disposition, so the latest one decides whether
    // updateInventoryOnReceive restocks.
    pItem.setDisposition(pDisposition);
  }

  /** Restocks what came back in a sellable state. */
  public void updateInventoryOnReceive(ReturnRequest pRequest, ReturnItem pItem, long pQuantity) throws InventoryException {
    // Reads the disposition stored on the item, so updateReturnItemOnReceive must run first;
    // nothing is restocked without an inventory manager.
    if (getInventoryManager() != null && DISPOSITION_RESTOCK.equals(pItem.getDisposition()))
      getInventoryManager().increaseStockLevel(pItem.getCommerceItem().getCatalogRefId(), pQuantity);
  }

  public void updateStateOfReturnItems(ReturnRequest pRequest) {
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // Items with returned quantity but none received yet keep their current state.
      if (ri.getQuantityToReturn() <= 0)
        ri.setState(ReturnItem.STATE_NOT_RETURNED);
      else if (ri.getQuantityReceived() >= ri.getQuantityToReturn())
        ri.setState(ReturnItem.STATE_RECEIVED);
      else if (ri.getQuantityReceived() > 0)
        ri.setState(ReturnItem.STATE_PARTIALLY_RECEIVED);
    }
  }

  public void updateStateFromReturnItemState(ReturnRequest pRequest) {
    // States are read from the items, so updateStateOfReturnItems must run first. With no item to
    // return at all, all stays true and the request becomes complete.
    boolean all = true, any = false;
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      if (ri.getQuantityToReturn() <= 0)
        continue;
      all &= ReturnItem.STATE_RECEIVED.equals(ri.getState());
      any |= ri.getQuantityReceived() > 0;
    }
    // With returned items but nothing received, the request state is left as it was.
    if (all)
      pRequest.setState(ReturnRequest.STATE_COMPLETE);
    else if (any)
      pRequest.setState(ReturnRequest.STATE_PARTIALLY_RECEIVED);
  }

  /** Ready when every returned item came back. */
  public boolean isReadyForSettlement(ReturnRequest pRequest) {
    for (Object o : items(pRequest)) {
      ReturnItem ri = (ReturnItem) o;
      // A request with nothing to return is always ready.
      if (ri.getQuantityToReturn() > 0 && ri.getQuantityReceived() < ri.getQuantityToReturn())
        return false;
    }
    return true;
  }

  public void settleReturnRequest(ReturnRequest pRequest, PipelineResult pResult, Map pParams) throws ReturnException {
    // Credits are settled first; if one is refused, the request is neither marked processed nor
    // saved.
    settleCredits(pRequest);
    markReturnRequestAsProcessed(pRequest);
    saveReturnRequestToRepository(pRequest);
  }

  public void markReturnRequestAsProcessed(ReturnRequest pRequest) {
    // Also forces the complete state, whatever the items' states are.
    pRequest.setProcessed(true);
    pRequest.setState(ReturnRequest.STATE_COMPLETE);
  }

  // ---- storing and telling

  /** Stores the return request with its items and refund methods. */
  public void saveReturnRequestToRepository(ReturnRequest pRequest) throws ReturnException {
    MutableRepository repository = getReturnTools().getReturnRepository();
    try {
      // Without a request id the request is new; with one, the stored item is fetched for update,
      // and a missing stored item is treated as new.
      MutableRepositoryItem item = pRequest.getRequestId() == null ? null
        : repository.getItemForUpdate(pRequest.getRequestId(), "returnRequest");
      boolean isNew = item == null;
      if (isNew)
        item = repository.createItem("returnRequest");
      item.setPropertyValue("orderId", pRequest.getOrder().getId());
      item.setPropertyValue("replacementOrderId", pRequest.getReplacementOrder() == null ? null : pRequest.getReplacementOrder().getId());
      // Expects a process name to be set on the request.
      item.setPropertyValue("processName", pRequest.getProcessName().getName());
      item.setPropertyValue("originOfReturn", pRequest.getOriginOfReturn());
      item.setPropertyValue("state", pRequest.getState());
      item.setPropertyValue("returnFee", Double.valueOf(pRequest.getReturnFee()));
      item.setPropertyValue("totalRefundAmount", Double.valueOf(pRequest.getTotalRefundAmount()));
      item.setPropertyValue("processed", Boolean.valueOf(pRequest.isProcessed()));
      List returnItems = new ArrayList();
      // a later save updates the return items stored by an earlier one
      Map storedIds = new HashMap();
      // Maps each commerce item id to the id of its stored return item, so a later save updates it
      // instead of creating a duplicate.
      if (!isNew && item.getPropertyValue("returnItems") != null)
        for (Object o : (List) item.getPropertyValue("returnItems"))
          storedIds.put(((atg.repository.RepositoryItem) o).getPropertyValue("commerceItemId"), ((atg.repository.RepositoryItem) o).getRepositoryId());
      for (Object o : items(pRequest)) {
        ReturnItem ri = (ReturnItem) o;
        // Items with nothing to return are not stored, and a stored item whose quantity is now
        // zero drops out of the new list.
        if (ri.getQuantityToReturn() <= 0)
          continue;
        String storedId = (String) storedIds.get(ri.getCommerceItem().getId());
        MutableRepositoryItem r = storedId == null ? repository.createItem("returnItem") : repository.getItemForUpdate(storedId, "returnItem");
        r.setPropertyValue("commerceItemId", ri.getCommerceItem().getId());
        r.setPropertyValue("quantityToReturn", Long.valueOf(ri.getQuantityToReturn()));
        r.setPropertyValue("quantityReceived", Long.valueOf(ri.getQuantityReceived()));
        r.setPropertyValue("refund", Double.valueOf(ri.getActualRefund()));
        r.setPropertyValue("disposition", ri.getDisposition());
        r.setPropertyValue("state", ri.getState());
        if (storedId != null)
          repository.updateItem(r);
        // New return items are added to the repository, and existing ones were updated just above.
        returnItems.add(storedId == null ? repository.addItem(r) : r);
      }
      item.setPropertyValue("returnItems", returnItems);
      List refunds = new ArrayList();
      for (Object o : pRequest.getRefundMethodList()) {
        // Refund methods are created anew on every save, and the list is replaced with them.
        MutableRepositoryItem r = repository.createItem("refundMethod");
        ((RefundMethod) o).saveRefundMethod(r);
        refunds.add(repository.addItem(r));
      }
      item.setPropertyValue("refundMethods", refunds);
      // A new request only gets its id once it is added, so the id is set back on the request
      // here.
      if (isNew)
        pRequest.setRequestId(repository.addItem(item).getRepositoryId());
      else
        repository.updateItem(item);
    }
    catch (RepositoryException e) {
      throw new ReturnException(e);
    }
  }

  private void sendEvent(ReturnRequest pRequest, String pType) {
    ReturnEvent event = new ReturnEvent();
    event.setType(pType);
    event.setReturnRequestId(pRequest.getRequestId());
    event.setOrderId(pRequest.getOrder().getId());
    event.setProfileId(pRequest.getOrder().getProfileId());
    event.setRefundAmount(pRequest.getTotalRefundAmount());
    event.setProcessName(pRequest.getProcessName().getName());
    // When the source is stopped or has no context, the event is dropped with a debug note and
    // nothing is queued.
    if (!mSending || mMessageSourceContext == null) {
      if (isLoggingDebug())
        logDebug("not sending " + pType + " for return " + pRequest.getRequestId());
      return;
    }
    try {
      ObjectMessage msg = mMessageSourceContext.createObjectMessage();
      msg.setObject(event);
      msg.setJMSType(pType);
      mMessageSourceContext.sendMessage(msg);
    }
    catch (javax.jms.JMSException e) {
      if (isLoggingError())
        logError(e);
    }
  }

  public void sendReturnSubmittedEvent(ReturnRequest pRequest) {
    sendEvent(pRequest, ReturnEvent.RETURN_SUBMITTED);
  }

  public void sendReturnCompletedEvent(ReturnRequest pRequest) {
    sendEvent(pRequest, ReturnEvent.RETURN_COMPLETED);
  }
}
