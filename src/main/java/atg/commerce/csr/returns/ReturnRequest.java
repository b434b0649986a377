/*
 * Holds the working state of one return or exchange as a plain serializable bean: the order, the
 * items being returned, shipping groups, refund methods, lost promotions, price data and
 * replacement orders, plus money totals and a status string. Every collection is created with the
 * object and has no setter, so code fills and reads the live list or map its getter returns. Only
 * the lookup of a return item by commerce item id has logic; everything else is stored and
 * returned as set.
 */
package atg.commerce.csr.returns;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A return (or exchange) of items of an order: the items and quantities returned, the refund
 * computed for them and how it is paid back, and for an exchange the replacement order.
 */
public class ReturnRequest implements Serializable
{
  /**
   * Status values for mState. A new request starts as PENDING, and setState accepts any string, so
   * callers must pass one of these for the value to mean anything.
   */
  public static final String STATE_PENDING = "PENDING";
  public static final String STATE_SUBMITTED = "SUBMITTED";
  public static final String STATE_PARTIALLY_RECEIVED = "PARTIALLY_RECEIVED";
  public static final String STATE_COMPLETE = "COMPLETE";

  private String mRequestId;
  public String getRequestId() { return mRequestId; }
  public void setRequestId(String pId) { mRequestId = pId; }

  private Order mOrder;
  public Order getOrder() { return mOrder; }
  public void setOrder(Order pOrder) { mOrder = pOrder; }

  /**
   * Defaults to Return, so getCurrentProcessName gives Return until either process name is set.
   */
  private ProcessName mProcessName = ProcessName.Return;
  public ProcessName getProcessName() { return mProcessName; }
  public void setProcessName(ProcessName pName) { mProcessName = pName; }

  /**
   * Null unless set; while null, the current process falls back to mProcessName, and setting it
   * back to null restores that fallback.
   */
  private ProcessName mCurrentProcessName;
  /** The process running now: the one set, or the request's own. */
  public ProcessName getCurrentProcessName() { return mCurrentProcessName != null ? mCurrentProcessName : mProcessName; }
  public void setCurrentProcessName(ProcessName pName) { mCurrentProcessName = pName; }

  private String mOriginOfReturn;
  public String getOriginOfReturn() { return mOriginOfReturn; }
  public void setOriginOfReturn(String pOrigin) { mOriginOfReturn = pOrigin; }

  private RepositoryItem mPriceList;
  public RepositoryItem getPriceList() { return mPriceList; }
  public void setPriceList(RepositoryItem pPriceList) { mPriceList = pPriceList; }

  private RepositoryItem mSalePriceList;
  public RepositoryItem getSalePriceList() { return mSalePriceList; }
  public void setSalePriceList(RepositoryItem pPriceList) { mSalePriceList = pPriceList; }

  /**
   * Raw lists and maps that are never null: with no setters, the same instance lasts for the life
   * of the request. The lookup below casts each entry of this list to ReturnItem.
   */
  private List mReturnItemList = new ArrayList();
  public List getReturnItemList() { return mReturnItemList; }

  private List mShippingGroupList = new ArrayList();
  public List getShippingGroupList() { return mShippingGroupList; }

  private List mRefundMethodList = new ArrayList();
  public List getRefundMethodList() { return mRefundMethodList; }

  private List mPromotionsLost = new ArrayList();
  public List getPromotionsLost() { return mPromotionsLost; }

  private List mItemCostAdjustments = new ArrayList();
  public List getItemCostAdjustments() { return mItemCostAdjustments; }

  private Map mDiscountableMap = new HashMap();
  public Map getDiscountableMap() { return mDiscountableMap; }

  private Map mItemPriceSources = new HashMap();
  public Map getItemPriceSources() { return mItemPriceSources; }

  private Order mReplacementOrder;
  public Order getReplacementOrder() { return mReplacementOrder; }
  public void setReplacementOrder(Order pOrder) { mReplacementOrder = pOrder; }

  private List mRelatedReplacementOrders = new ArrayList();
  public List getRelatedReplacementOrders() { return mRelatedReplacementOrders; }

  /**
   * Money amounts are doubles that start at 0.0 and are kept exactly as set; nothing in this class
   * adds them up or keeps them consistent with each other.
   */
  private double mOrderDiscountBeforeReturn;
  public double getOrderDiscountBeforeReturn() { return mOrderDiscountBeforeReturn; }
  public void setOrderDiscountBeforeReturn(double pAmount) { mOrderDiscountBeforeReturn = pAmount; }

  private double mRemainingSubtotal;
  /** The subtotal of what the customer keeps. */
  public double getRemainingSubtotal() { return mRemainingSubtotal; }
  public void setRemainingSubtotal(double pAmount) { mRemainingSubtotal = pAmount; }

  private double mReturnFee;
  public double getReturnFee() { return mReturnFee; }
  public void setReturnFee(double pFee) { mReturnFee = pFee; }

  private double mTotalRefundAmount;
  public double getTotalRefundAmount() { return mTotalRefundAmount; }
  public void setTotalRefundAmount(double pAmount) { mTotalRefundAmount = pAmount; }

  private String mState = STATE_PENDING;
  public String getState() { return mState; }
  public void setState(String pState) { mState = pState; }

  private boolean mProcessed;
  public boolean isProcessed() { return mProcessed; }
  public void setProcessed(boolean pProcessed) { mProcessed = pProcessed; }

  /** The return item for an item of the order, or null. */
  public ReturnItem getReturnItemByCommerceItemId(String pCommerceItemId) {
    // Linear scan in list order, so with duplicates the first match wins, and return items whose
    // commerce item is null are skipped rather than compared. Example: with items for ci1 and ci2,
    // asking for ci2 gives the second item; asking for null or an id not in the list gives null.
    for (Object o : mReturnItemList) {
      ReturnItem ri = (ReturnItem) o;
      if (ri.getCommerceItem() != null && ri.getCommerceItem().getId().equals(pCommerceItemId))
        return ri;
    }
    return null;
  }
}
