/*
 * An unchangeable record of one price change, apart from the coupon, which only its setter fills.
 * PricingTools builds one per qualifying model and item, or per model for the order, whenever the
 * rounded change is not zero.
 */
package atg.commerce.pricing;

import atg.repository.RepositoryItem;

import java.io.Serializable;

/**
 * One change made to a price: why, by which pricing model (promotion), by how much, and for
 * what quantity.
 */
public class PricingAdjustment implements Serializable
{
  private String mAdjustmentDescription;
  private RepositoryItem mPricingModel;
  private double mAdjustment;
  private long mQuantityAdjusted;
  /**
   * The model's position in the holder's collection, counting models that did not qualify. It is
   * null when the four-argument constructor is used.
   */
  private Integer mPricingModelIndex;

  public PricingAdjustment(String pAdjustmentDescription, RepositoryItem pPricingModel,
                           double pAdjustment, long pQuantityAdjusted) {
    this(pAdjustmentDescription, pPricingModel, pAdjustment, pQuantityAdjusted, null);
  }

  public PricingAdjustment(String pAdjustmentDescription, RepositoryItem pPricingModel,
                           double pAdjustment, long pQuantityAdjusted, Integer pPricingModelIndex) {
    mAdjustmentDescription = pAdjustmentDescription;
    mPricingModel = pPricingModel;
    mAdjustment = pAdjustment;
    mQuantityAdjusted = pQuantityAdjusted;
    mPricingModelIndex = pPricingModelIndex;
  }

  public String getAdjustmentDescription() { return mAdjustmentDescription; }
  public RepositoryItem getPricingModel() { return mPricingModel; }
  /**
   * For items this is the change for all units together: 3 units going from 30.00 to 24.00 store
   * -6.00, not -2.00.
   */
  public double getAdjustment() { return mAdjustment; }
  public long getQuantityAdjusted() { return mQuantityAdjusted; }
  public Integer getPricingModelIndex() { return mPricingModelIndex; }

  /** The whole change this adjustment made to the amount (negative for a discount). */
  public double getTotalAdjustment() { return mAdjustment; }

  private RepositoryItem mCoupon;
  /** The coupon through which the pricing model was claimed, or null. */
  public RepositoryItem getCoupon() { return mCoupon; }
  public void setCoupon(RepositoryItem pCoupon) { mCoupon = pCoupon; }

  /**
   * Gives, for example, "Item Discount: -6.0 x3". A null description prints as "null".
   */
  public String toString() {
    return mAdjustmentDescription + ": " + mAdjustment + " x" + mQuantityAdjusted;
  }
}
