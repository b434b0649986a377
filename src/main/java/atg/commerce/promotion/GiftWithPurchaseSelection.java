/*
 * A serializable bean of plain getters and setters that holds one gift-with-purchase award. The
 * only computed value is the number of gifts still to choose, which is the quantity minus the
 * selected quantity and never drops below zero.
 */
package atg.commerce.promotion;

import java.io.Serializable;

/**
 * A gift an order earned through a gift-with-purchase promotion: which promotion, what the gift
 * is (a SKU, a product or a category, and its id), how many, and how many are still to choose.
 */
public class GiftWithPurchaseSelection implements Serializable
{
  private String mPromotionId;
  public String getPromotionId() { return mPromotionId; }
  public void setPromotionId(String pId) { mPromotionId = pId; }

  private String mGiftType;
  public String getGiftType() { return mGiftType; }
  public void setGiftType(String pType) { mGiftType = pType; }

  private String mGiftDetail;
  public String getGiftDetail() { return mGiftDetail; }
  public void setGiftDetail(String pDetail) { mGiftDetail = pDetail; }

  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  /**
   * Nothing checks this against mQuantity. With quantity 2 and 3 selected, the count still to
   * choose is max(0, 2 - 3) = 0, not -1.
   */
  private long mSelectedQuantity;
  public long getSelectedQuantity() { return mSelectedQuantity; }
  public void setSelectedQuantity(long pQuantity) { mSelectedQuantity = pQuantity; }

  /** How many gifts are still to be chosen. */
  public long getQuantityAvailableForSelection() { return Math.max(0, mQuantity - mSelectedQuantity); }
}
