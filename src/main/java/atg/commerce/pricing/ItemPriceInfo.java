/*
 * A bean with no logic; PricingTools fills it. List and sale price are per unit, rawTotalPrice is
 * the list price times the quantity, and the inherited amount is what is charged. For example, 2
 * units listed at 20 and on sale at 15 give 40 and 30.
 */
package atg.commerce.pricing;

import java.util.ArrayList;
import java.util.List;

/** The price of a commerce item: list, sale and total price, and the price details. */
public class ItemPriceInfo extends AmountInfo
{
  private double mListPrice;
  public double getListPrice() { return mListPrice; }
  public void setListPrice(double pListPrice) { mListPrice = pListPrice; }

  private double mRawTotalPrice;
  public double getRawTotalPrice() { return mRawTotalPrice; }
  public void setRawTotalPrice(double pRawTotalPrice) { mRawTotalPrice = pRawTotalPrice; }

  private double mSalePrice;
  public double getSalePrice() { return mSalePrice; }
  public void setSalePrice(double pSalePrice) { mSalePrice = pSalePrice; }

  private boolean mOnSale;
  public boolean isOnSale() { return mOnSale; }
  public void setOnSale(boolean pOnSale) { mOnSale = pOnSale; }

  /**
   * Nothing in these pricing steps sets this; it stays 0 unless a caller sets it.
   */
  private long mQuantityDiscounted;
  public long getQuantityDiscounted() { return mQuantityDiscounted; }
  public void setQuantityDiscounted(long pQuantityDiscounted) { mQuantityDiscounted = pQuantityDiscounted; }

  /**
   * Starts as an empty list so callers can add details without a null check. The setter swaps in
   * the caller's own list.
   */
  private List mCurrentPriceDetails = new ArrayList();
  public List getCurrentPriceDetails() { return mCurrentPriceDetails; }
  public void setCurrentPriceDetails(List pCurrentPriceDetails) { mCurrentPriceDetails = pCurrentPriceDetails; }
}
