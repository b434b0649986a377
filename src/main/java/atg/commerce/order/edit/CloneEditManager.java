/*
 * Runs an edit-by-clone in stages that share one CloneEditState. cloneOrder builds the editable
 * copy and initializeCloneEditState records the original quantities by SKU.
 * initializeReconciliationProcess compares them with the clone and prices the clone, applyChanges
 * copies the clone's items back onto the original and saves it, and sendFulfillmentNotifications
 * reports the comparison. The stages pass data through the state's named entries, so
 * initializeCloneEditState must run before initializeReconciliationProcess, and that stage before
 * sendFulfillmentNotifications. Every order operation goes through the configured OrderManager.
 */
package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.OrderTools;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits a submitted order through a clone: the clone is a new order with the same items,
 * shipping and payment, which the agent changes; once it is valid and its payment authorized,
 * the changes are applied to the original order, and the differences are kept for the
 * fulfillment notifications.
 */
public class CloneEditManager extends GenericService
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /**
   * Returns a new, empty state each time; initializeCloneEditState fills it.
   */
  public CloneEditState createCloneEditStateObject() {
    return new CloneEditState();
  }

  /**
   * True only when pExcluded maps the descriptor to a collection that contains the property; a
   * null map or an unknown descriptor excludes nothing. Example: {shippingGroup=[shippingMethod]}
   * excludes shippingMethod but not shippingAddress.
   */
  private static boolean excluded(Map pExcluded, String pDescriptor, String pProperty) {
    if (pExcluded == null)
      return false;
    Collection properties = (Collection) pExcluded.get(pDescriptor);
    return properties != null && properties.contains(pProperty);
  }

  /** A new order with the items, shipping and payment of the given one (excluded properties not copied). */
  public Order cloneOrder(Order pOrder, Map pPropertyExceptions, Map pExcludedProperties) throws CommerceException {
    OrderManager om = getOrderManager();
    // The clone is a new order for the same profile; its first shipping group receives every
    // copied item below.
    Order clone = om.createOrder(pOrder.getProfileId());
    CommerceItemManager cim = om.getCommerceItemManager();
    // Taken before any item is added, so all items land in this one group however many groups the
    // original had.
    ShippingGroup cloneGroup = (ShippingGroup) clone.getShippingGroups().get(0);
    for (Object o : pOrder.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      // Each item is re-created from its SKU, product and quantity rather than copied, so the copy
      // gets a new id; its whole quantity is then assigned to the clone's group.
      CommerceItem copy = cim.addItemToOrder(clone, cim.createCommerceItem(item.getCatalogRefId(),
                                                                          item.getAuxiliaryData().getProductId(),
                                                                          item.getQuantity()));
      cim.addItemQuantityToShippingGroup(clone, copy.getId(), cloneGroup.getId(), copy.getQuantity());
    }
    // Only the original's first shipping group is read. Its method is copied, and so is its
    // address when both groups are hardgood groups, unless the shippingGroup descriptor excludes
    // that property.
    if (pOrder.getShippingGroupCount() > 0) {
      ShippingGroup original = (ShippingGroup) pOrder.getShippingGroups().get(0);
      if (!excluded(pExcludedProperties, "shippingGroup", "shippingMethod"))
        cloneGroup.setShippingMethod(original.getShippingMethod());
      if (original instanceof HardgoodShippingGroup && cloneGroup instanceof HardgoodShippingGroup
          && !excluded(pExcludedProperties, "shippingGroup", "shippingAddress"))
        OrderTools.copyAddress(((HardgoodShippingGroup) original).getShippingAddress(),
                               ((HardgoodShippingGroup) cloneGroup).getShippingAddress());
    }
    // Only the original's first credit card is used, because of the break after the inner loop.
    // Its number, type, expiry and authorized amount are written onto every credit card group of
    // the clone. Non-card groups are skipped, and if the original has no card the clone's payment
    // groups are left untouched.
    for (Object o : pOrder.getPaymentGroups()) {
      if (!(o instanceof CreditCard))
        continue;
      CreditCard original = (CreditCard) o;
      for (Object p : clone.getPaymentGroups()) {
        if (p instanceof CreditCard) {
          CreditCard card = (CreditCard) p;
          card.setCreditCardNumber(original.getCreditCardNumber());
          card.setCreditCardType(original.getCreditCardType());
          card.setExpirationMonth(original.getExpirationMonth());
          card.setExpirationYear(original.getExpirationYear());
          // Carrying over amountAuthorized lets PaymentGroupEditHandler skip re-authorization when
          // the edited amount does not exceed it.
          card.setAmountAuthorized(original.getAmountAuthorized());
        }
      }
      break;
    }
    return clone;
  }

  /** The clone must hold items, and be for the same profile. */
  public void validateClonedOrder(Order pOriginal, Order pClone) throws CommerceException {
    // A null clone, or one with zero items, fails. The profile check applies only when the
    // original has a profile id, so an original with a null profile accepts any clone.
    if (pClone == null || pClone.getCommerceItemCount() == 0)
      throw new InvalidParameterException("The edited order has no items");
    if (pOriginal.getProfileId() != null && !pOriginal.getProfileId().equals(pClone.getProfileId()))
      throw new InvalidParameterException("The edited order belongs to another profile");
  }

  public void initializeCloneEditState(CloneEditState pState, Order pOriginal, Order pClone) {
    pState.setOriginalOrder(pOriginal);
    pState.setCloneOrder(pClone);
    // Keyed by catalogRefId: when two items share a SKU the later put wins, so the map holds one
    // quantity per SKU.
    Map quantities = new HashMap();
    for (Object o : pOriginal.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      quantities.put(item.getCatalogRefId(), Long.valueOf(item.getQuantity()));
    }
    // initializeReconciliationProcess reads this entry back under the same key.
    pState.addStateData("originalQuantities", quantities);
  }

  /** The changes the edit makes: quantity by SKU, added and removed SKUs. */
  public void initializeReconciliationProcess(CloneEditState pState) throws CommerceException {
    // initializeCloneEditState must have run on this state, since before is used below without a
    // null check.
    Map before = (Map) pState.getStateData("originalQuantities");
    Map after = new HashMap();
    for (Object o : pState.getCloneOrder().getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      after.put(item.getCatalogRefId(), Long.valueOf(item.getQuantity()));
    }
    List modifications = new ArrayList();
    // Example: before {A=2, B=1} and after {A=3, C=1} give "changed A from 2 to 3", "added C x1"
    // and then "removed B". Within each loop the order follows HashMap iteration.
    for (Object k : after.keySet()) {
      if (!before.containsKey(k))
        modifications.add("added " + k + " x" + after.get(k));
      else if (!before.get(k).equals(after.get(k)))
        modifications.add("changed " + k + " from " + before.get(k) + " to " + after.get(k));
    }
    for (Object k : before.keySet()) {
      if (!after.containsKey(k))
        modifications.add("removed " + k);
    }
    // Read by sendFulfillmentNotifications, and by EditOrderFormHandler after the apply chain
    // succeeds.
    pState.addStateData("modifications", modifications);
    // the clone is priced, and a single payment group pays its total, before it is authorized
    Order clone = pState.getCloneOrder();
    // Pricing is skipped when no PricingTools is configured. A pricing failure is logged and
    // rethrown, so the calling chain sees it.
    try {
      if (getOrderManager().getPricingTools() != null)
        getOrderManager().getPricingTools().priceOrderTotal(clone);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError("Could not price the edited order " + clone.getId(), e);
      throw e;
    }
    // The total is written only when there is exactly one payment group and the clone has a
    // priceInfo; with several groups their amounts stay as they are.
    if (clone.getPaymentGroups().size() == 1 && clone.getPriceInfo() != null)
      ((PaymentGroup) clone.getPaymentGroups().get(0)).setAmount(clone.getPriceInfo().getTotal());
  }

  /** Replaces the original order's items and shipping method with the clone's, reprices and saves it. */
  public void applyChanges(CloneEditState pState) throws CommerceException {
    Order original = pState.getOriginalOrder();
    Order clone = pState.getCloneOrder();
    CommerceItemManager cim = getOrderManager().getCommerceItemManager();
    // Iterates over a copy because removeItemFromOrder changes the order's item list. All original
    // items are removed before the clone's items are re-added.
    for (Object o : new ArrayList(original.getCommerceItems()))
      cim.removeItemFromOrder(original, ((CommerceItem) o).getId());
    // Every re-added item goes into the original's first shipping group, and that group takes the
    // clone's shipping method; the address is not touched here.
    ShippingGroup group = (ShippingGroup) original.getShippingGroups().get(0);
    for (Object o : clone.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      CommerceItem copy = cim.addItemToOrder(original, cim.createCommerceItem(item.getCatalogRefId(),
                                                                             item.getAuxiliaryData().getProductId(),
                                                                             item.getQuantity()));
      cim.addItemQuantityToShippingGroup(original, copy.getId(), group.getId(), copy.getQuantity());
    }
    group.setShippingMethod(((ShippingGroup) clone.getShippingGroups().get(0)).getShippingMethod());
    // Repriced only when PricingTools is configured, as in initializeReconciliationProcess.
    if (getOrderManager().getPricingTools() != null)
      getOrderManager().getPricingTools().priceOrderTotal(original);
    // a single payment group pays the edited total
    if (original.getPaymentGroups().size() == 1 && original.getPriceInfo() != null)
      ((PaymentGroup) original.getPaymentGroups().get(0)).setAmount(original.getPriceInfo().getTotal());
    // Every credit card group of the original takes the authorized amount and, when set, the
    // transactionId of the clone's credit cards. With several clone cards the last one visited
    // wins.
    for (Object o : original.getPaymentGroups()) {
      PaymentGroup pg = (PaymentGroup) o;
      for (Object c : clone.getPaymentGroups()) {
        if (c instanceof CreditCard && pg instanceof CreditCard) {
          pg.setAmountAuthorized(((PaymentGroup) c).getAmountAuthorized());
          // a re-authorization of the clone's card replaces the transaction the card is debited through
          Object transactionId = ((CreditCard) c).getPropertyValue("transactionId");
          if (transactionId != null)
            ((CreditCard) pg).setPropertyValue("transactionId", transactionId);
        }
      }
    }
    // Only the original is persisted; the clone is neither saved nor removed here.
    getOrderManager().updateOrder(original);
  }

  /** The coupons that brought the order's promotions, by promotion id (none recorded here). */
  public Map createPromotionToCouponMap(Order pOrder) {
    // A new empty map on each call, so restoreCouponReferences logs nothing for it.
    return new HashMap();
  }

  public void restoreCouponReferences(Order pOrder, Map pPromotionToCoupon) {
    // Only logs the map at debug level; the order is not changed.
    if (pPromotionToCoupon != null && !pPromotionToCoupon.isEmpty() && isLoggingDebug())
      logDebug("coupons of order " + pOrder.getId() + ": " + pPromotionToCoupon);
  }

  /** Tells fulfillment what the edit changed (logged; kept in the state as "notifications"). */
  public void sendFulfillmentNotifications(CloneEditState pState) {
    // Reuses the list from initializeReconciliationProcess as the notifications entry. If that
    // stage did not run, both are null and nothing is logged.
    List modifications = (List) pState.getStateData("modifications");
    pState.addStateData("notifications", modifications);
    if (isLoggingInfo() && modifications != null && !modifications.isEmpty())
      logInfo("Order " + pState.getOriginalOrder().getId() + " edited: " + modifications);
  }
}
