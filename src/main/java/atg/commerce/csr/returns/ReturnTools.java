/*
 * Decides whether an order or item can be returned by reading its state and quantities from
 * repository items, and converts between stored return requests in the return repository and
 * ReturnRequest objects. The order check builds on the item check: an order is returnable once its
 * state allows it and at least one item still has quantity left to return. Loading a request
 * rebuilds its order and return items from stored properties through the order manager, and the
 * other helpers change a request in place. The order manager and return repository must be set
 * before the loading and query methods run.
 */
package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.states.OrderStates;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What may be returned, and where returns are stored: an order can be returned once it is
 * submitted and has items not yet returned in full; the return requests are items of the return
 * repository.
 */
public class ReturnTools extends GenericService
{
  private static ReturnTools sReturnTools;

  /** The return tools component that started last (the one the refund methods use). */
  public static ReturnTools getReturnTools() {
    // Before any component has started, a bare instance with no repository or managers is created
    // and kept; a later doStartService replaces it.
    if (sReturnTools == null)
      sReturnTools = new ReturnTools();
    return sReturnTools;
  }

  public void doStartService() throws ServiceException {
    sReturnTools = this;
  }

  private MutableRepository mReturnRepository;
  public MutableRepository getReturnRepository() { return mReturnRepository; }
  public void setReturnRepository(MutableRepository pRepository) { mReturnRepository = pRepository; }

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private atg.commerce.claimable.ClaimableManager mClaimableManager;
  /** The manager of store credits, to which refunds can go. */
  public atg.commerce.claimable.ClaimableManager getClaimableManager() { return mClaimableManager; }
  public void setClaimableManager(atg.commerce.claimable.ClaimableManager pManager) { mClaimableManager = pManager; }

  /**
   * Configurable property names, each defaulting to the string shown; each getter returns whatever
   * was set last.
   */
  private String mPaymentGroupIdPropertyName = "paymentGroupId";
  public String getPaymentGroupIdPropertyName() { return mPaymentGroupIdPropertyName; }
  public void setPaymentGroupIdPropertyName(String pName) { mPaymentGroupIdPropertyName = pName; }

  private String mStoreCreditNumberPropertyName = "storeCreditNumber";
  public String getStoreCreditNumberPropertyName() { return mStoreCreditNumberPropertyName; }
  public void setStoreCreditNumberPropertyName(String pName) { mStoreCreditNumberPropertyName = pName; }

  private String mRefundTypePropertyName = "refundType";
  public String getRefundTypePropertyName() { return mRefundTypePropertyName; }
  public void setRefundTypePropertyName(String pName) { mRefundTypePropertyName = pName; }

  private String mAmountPropertyName = "amount";
  public String getAmountPropertyName() { return mAmountPropertyName; }
  public void setAmountPropertyName(String pName) { mAmountPropertyName = pName; }

  /**
   * Turns a stored state into a number: a state name is looked up through OrderStates, null gives
   * 0, and a Number is truncated with intValue. Any other type fails the cast.
   */
  private static int intValue(Object pValue) {
    if (pValue instanceof String)
      return new OrderStates().getStateValue((String) pValue);
    return pValue == null ? 0 : ((Number) pValue).intValue();
  }

  /**
   * Null counts as 0, so a missing quantity reads as none.
   */
  private static long longValue(Object pValue) {
    return pValue == null ? 0 : ((Number) pValue).longValue();
  }

  /** The returnable state of an order repository item (see ReturnableStates). */
  public String getOrderReturnableState(RepositoryItem pOrder) {
    int state = intValue(pOrder.getPropertyValue("state"));
    // Only submitted, no-pending-action and processing orders go on to the item check. Incomplete
    // orders are reported as not fulfilled, and every other state as not returnable.
    if (state != OrderStates.SUBMITTED && state != OrderStates.NO_PENDING_ACTION && state != OrderStates.PROCESSING)
      return state == OrderStates.INCOMPLETE ? ReturnableStates.ORDER_NOT_FULFILLED : ReturnableStates.ORDER_NOT_RETURNABLE;
    Collection items = (Collection) pOrder.getPropertyValue("commerceItems");
    // Stops at the first returnable item. A null or empty item collection, or items that are all
    // fully returned or have no quantity, gives ORDER_NO_ITEMS_RETURNABLE.
    if (items != null) {
      for (Object o : items) {
        if (ReturnableStates.ITEM_RETURNABLE.equals(getItemReturnableState((RepositoryItem) o)))
          return ReturnableStates.ORDER_RETURNABLE;
      }
    }
    return ReturnableStates.ORDER_NO_ITEMS_RETURNABLE;
  }

  /** The returnable state of a commerce item repository item. */
  public String getItemReturnableState(RepositoryItem pCommerceItem) {
    long quantity = longValue(pCommerceItem.getPropertyValue("quantity"));
    long returned = longValue(pCommerceItem.getPropertyValue("returnedQuantity"));
    // Quantity is checked first, so a quantity of 0, or a missing one, is non-returnable whatever
    // was returned. Example: quantity 3 with 1 returned is returnable; with 3 or more returned it
    // is already returned.
    if (quantity <= 0)
      return ReturnableStates.ITEM_NON_RETURNABLE;
    return returned >= quantity ? ReturnableStates.ITEM_ALREADY_RETURNED : ReturnableStates.ITEM_RETURNABLE;
  }

  public boolean isReturnable(RepositoryItem pOrder) {
    return ReturnableStates.ORDER_RETURNABLE.equals(getOrderReturnableState(pOrder));
  }

  public boolean isItemReturnable(RepositoryItem pItem) {
    return ReturnableStates.ITEM_RETURNABLE.equals(getItemReturnableState(pItem));
  }

  /** The stored return requests whose replacement order is the given one. */
  public RepositoryItem[] findReturnRequestsByExchangeOrder(String pOrderId) throws RepositoryException {
    // The RQL parameter ?0 is bound to the first element of the argument array, the order id.
    RqlStatement query = RqlStatement.parseRqlStatement("replacementOrderId = ?0");
    return query.executeQuery(getReturnRepository().getView("returnRequest"), new Object[] { pOrderId });
  }

  /**
   * The stored return request with the given id, with its order and returned items, or null when
   * there is none.
   */
  public ReturnRequest getReturnRequest(String pReturnRequestId) throws RepositoryException, atg.commerce.CommerceException {
    RepositoryItem item = getReturnRepository().getItem(pReturnRequestId, "returnRequest");
    if (item == null)
      return null;
    ReturnRequest request = new ReturnRequest();
    request.setRequestId(item.getRepositoryId());
    // The original order is loaded first because each stored return item is resolved to one of its
    // commerce items by id.
    Order order = getOrderManager().loadOrder((String) item.getPropertyValue("orderId"));
    request.setOrder(order);
    String replacementId = (String) item.getPropertyValue("replacementOrderId");
    if (replacementId != null)
      request.setReplacementOrder(getOrderManager().loadOrder(replacementId));
    request.setProcessName(ProcessName.valueOf((String) item.getPropertyValue("processName")));
    request.setOriginOfReturn((String) item.getPropertyValue("originOfReturn"));
    request.setState((String) item.getPropertyValue("state"));
    // Missing numeric properties default to 0. Processed is true only when the stored value is
    // Boolean.TRUE, so null reads as false.
    Number fee = (Number) item.getPropertyValue("returnFee");
    request.setReturnFee(fee == null ? 0 : fee.doubleValue());
    Number total = (Number) item.getPropertyValue("totalRefundAmount");
    request.setTotalRefundAmount(total == null ? 0 : total.doubleValue());
    request.setProcessed(Boolean.TRUE.equals(item.getPropertyValue("processed")));
    Collection returnItems = (Collection) item.getPropertyValue("returnItems");
    if (returnItems != null) {
      for (Object o : returnItems) {
        RepositoryItem stored = (RepositoryItem) o;
        ReturnItem returnItem = new ReturnItem();
        returnItem.setCommerceItem(order.getCommerceItem((String) stored.getPropertyValue("commerceItemId")));
        Number q = (Number) stored.getPropertyValue("quantityToReturn");
        returnItem.setQuantityToReturn(q == null ? 0 : q.longValue());
        q = (Number) stored.getPropertyValue("quantityReceived");
        returnItem.setQuantityReceived(q == null ? 0 : q.longValue());
        Number refund = (Number) stored.getPropertyValue("refund");
        returnItem.setActualRefund(refund == null ? 0 : refund.doubleValue());
        returnItem.setDisposition((String) stored.getPropertyValue("disposition"));
        returnItem.setState((String) stored.getPropertyValue("state"));
        request.getReturnItemList().add(returnItem);
      }
    }
    return request;
  }

  /** Promotions the customer loses by returning: none are kept by this store. */
  public Collection getPromotionsLost(ReturnRequest pReturnRequest) {
    return pReturnRequest.getPromotionsLost();
  }

  /**
   * Empties the lost-promotions list in place, so getPromotionsLost then returns that same, now
   * empty, list.
   */
  public void determinePromotionsForReturn(ReturnRequest pReturnRequest) {
    pReturnRequest.getPromotionsLost().clear();
  }

  public void determinePricelistsForReturn(ReturnRequest pReturnRequest) {
  }

  /** The order the items come from: the exchange order the request points to, or its own. */
  public void determineOriginatingOrder(ReturnRequest pReturnRequest) throws ReturnException {
    // Only checks that an order is set: it leaves the request unchanged and throws ReturnException
    // when the order is null.
    if (pReturnRequest.getOrder() == null)
      throw new ReturnException("The return request has no order");
  }

  /** Loads the replacement orders of earlier exchanges of the same order. */
  public void loadRelatedReplacementOrders(ReturnRequest pReturnRequest) throws ReturnException {
    try {
      // A null order fails here with a NullPointerException inside the try, so it also surfaces as
      // ReturnException.
      RepositoryItem[] earlier = RqlStatement.parseRqlStatement("orderId = ?0")
        .executeQuery(getReturnRepository().getView("returnRequest"), new Object[] { pReturnRequest.getOrder().getId() });
      // The list is cleared only after the query succeeds, so a failed query leaves the earlier
      // contents in place. A failure while loading orders leaves the list partly filled.
      pReturnRequest.getRelatedReplacementOrders().clear();
      if (earlier == null)
        return;
      for (RepositoryItem rr : earlier) {
        String replacementId = (String) rr.getPropertyValue("replacementOrderId");
        // Replacement ids whose order no longer exists are skipped instead of failing the whole
        // load.
        if (replacementId != null && getOrderManager().orderExists(replacementId))
          pReturnRequest.getRelatedReplacementOrders().add(getOrderManager().loadOrder(replacementId));
      }
    }
    catch (Exception e) {
      throw new ReturnException(e);
    }
  }

  /** Drops refund methods that were given no amount. */
  public void removeUnallocatedRefundMethods(ReturnRequest pReturnRequest) {
    // The kept methods are collected first and then copied back, because removing from the
    // ArrayList while iterating it would throw ConcurrentModificationException. Clearing and
    // refilling keeps the same list instance that callers hold. Only an amount of exactly 0.0 is
    // dropped, so negative or tiny nonzero amounts stay.
    List kept = new ArrayList();
    for (Object o : pReturnRequest.getRefundMethodList()) {
      if (((RefundMethod) o).getAmount() != 0.0)
        kept.add(o);
    }
    pReturnRequest.getRefundMethodList().clear();
    pReturnRequest.getRefundMethodList().addAll(kept);
  }
}
