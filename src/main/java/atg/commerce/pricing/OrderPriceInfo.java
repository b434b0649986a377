/*
 * PricingTools keeps rawSubtotal as the sum of item amounts, and the inherited amount as that sum
 * after order promotions. getTotal adds shipping and tax to the amount, so 90 + 5 + 7.43 gives
 * 102.43.
 */
package atg.commerce.pricing;

/** The price of an order: the items' subtotal, shipping and tax, and their total (amount). */
public class OrderPriceInfo extends AmountInfo
{
  private double mRawSubtotal;
  public double getRawSubtotal() { return mRawSubtotal; }
  public void setRawSubtotal(double pRawSubtotal) { mRawSubtotal = pRawSubtotal; }

  private double mShipping;
  public double getShipping() { return mShipping; }
  public void setShipping(double pShipping) { mShipping = pShipping; }

  private double mTax;
  public double getTax() { return mTax; }
  public void setTax(double pTax) { mTax = pTax; }

  /** The amount to pay: subtotal, shipping and tax. */
  private double mDiscountAmount;
  /** The amount taken off the order by order-level discounts */
  public double getDiscountAmount() { return mDiscountAmount; }
  public void setDiscountAmount(double pDiscountAmount) { mDiscountAmount = pDiscountAmount; }

  public double getTotal() { return getAmount() + mShipping + mTax; }
}
