/*
 * One order item's part in a return, as a serializable bean that ReturnManager fills step by step.
 * quantityAvailable is the order quantity less what was already returned. unitPrice comes from the
 * item's price info, and the shipping and tax shares come from its value share of the order.
 * suggestedRefund is unitPrice × quantityToReturn plus both shares, and actualRefund is copied
 * from it. quantityReceived grows with each receipt but never past quantityToReturn, and
 * disposition keeps only the latest receipt's value. state starts as PENDING_RETURN and moves to
 * PARTIALLY_RECEIVED, RECEIVED or NOT_RETURNED as updateStateOfReturnItems sees the quantities.
 */
package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItem;

import java.io.Serializable;

/**
 * A quantity of one item of the original order being returned: how much is refunded for it, how
 * much has come back, and what is done with what came back.
 */
public class ReturnItem implements Serializable
{
  public static final String STATE_PENDING = "PENDING_RETURN";
  public static final String STATE_PARTIALLY_RECEIVED = "PARTIALLY_RECEIVED";
  public static final String STATE_RECEIVED = "RECEIVED";
  public static final String STATE_NOT_RETURNED = "NOT_RETURNED";

  private CommerceItem mCommerceItem;
  public CommerceItem getCommerceItem() { return mCommerceItem; }
  public void setCommerceItem(CommerceItem pItem) { mCommerceItem = pItem; }

  /**
   * Set once by createReturnItemList; nothing here checks quantityToReturn against it.
   */
  private long mQuantityAvailable;
  public long getQuantityAvailable() { return mQuantityAvailable; }
  public void setQuantityAvailable(long pQuantity) { mQuantityAvailable = pQuantity; }

  private long mQuantityToReturn;
  public long getQuantityToReturn() { return mQuantityToReturn; }
  public void setQuantityToReturn(long pQuantity) { mQuantityToReturn = pQuantity; }

  private long mQuantityReceived;
  public long getQuantityReceived() { return mQuantityReceived; }
  public void setQuantityReceived(long pQuantity) { mQuantityReceived = pQuantity; }

  /**
   * Not rounded: a 10.00 line for 3 units gives 3.3333…
   */
  private double mUnitPrice;
  public double getUnitPrice() { return mUnitPrice; }
  public void setUnitPrice(double pPrice) { mUnitPrice = pPrice; }

  private double mShippingShare;
  public double getShippingShare() { return mShippingShare; }
  public void setShippingShare(double pShare) { mShippingShare = pShare; }

  private double mTaxShare;
  public double getTaxShare() { return mTaxShare; }
  public void setTaxShare(double pShare) { mTaxShare = pShare; }

  private double mSuggestedRefund;
  public double getSuggestedRefund() { return mSuggestedRefund; }
  public void setSuggestedRefund(double pAmount) { mSuggestedRefund = pAmount; }

  private double mActualRefund;
  public double getActualRefund() { return mActualRefund; }
  public void setActualRefund(double pAmount) { mActualRefund = pAmount; }

  private String mDisposition;
  public String getDisposition() { return mDisposition; }
  public void setDisposition(String pDisposition) { mDisposition = pDisposition; }

  private String mReturnReason;
  public String getReturnReason() { return mReturnReason; }
  public void setReturnReason(String pReason) { mReturnReason = pReason; }

  /**
   * Starts true; setReturnShipmentRequiredForReturnItem sets it false unless the item went to a
   * hardgood shipping group and some quantity is returned.
   */
  private boolean mReturnShipmentRequired = true;
  public boolean isReturnShipmentRequired() { return mReturnShipmentRequired; }
  public void setReturnShipmentRequired(boolean pRequired) { mReturnShipmentRequired = pRequired; }

  /**
   * Every item starts pending; items with nothing received keep this state through
   * updateStateOfReturnItems.
   */
  private String mState = STATE_PENDING;
  public String getState() { return mState; }
  public void setState(String pState) { mState = pState; }
}
