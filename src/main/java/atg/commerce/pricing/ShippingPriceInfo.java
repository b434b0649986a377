/*
 * Extends AmountInfo with a raw shipping amount held as a double, which is 0 until set.
 */
package atg.commerce.pricing;

/** The price of delivering a shipping group. */
public class ShippingPriceInfo extends AmountInfo
{
  private double mRawShipping;
  public double getRawShipping() { return mRawShipping; }
  public void setRawShipping(double pRawShipping) { mRawShipping = pRawShipping; }
}
