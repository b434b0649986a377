/*
 * A bean with no logic of its own. PricingTools fills only the quantity and unit price, taking the
 * unit price as the item's current amount over its quantity, so 30.00 for 3 units gives 10.00. The
 * range stays null and quantityAsQualifier stays 0 there.
 */
package atg.commerce.pricing;

import atg.core.util.Range;

/** The price of a range of units of a commerce item that share one unit price. */
public class DetailedItemPriceInfo extends AmountInfo
{
  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  private long mQuantityAsQualifier;
  public long getQuantityAsQualifier() { return mQuantityAsQualifier; }
  public void setQuantityAsQualifier(long pQuantityAsQualifier) { mQuantityAsQualifier = pQuantityAsQualifier; }

  private Range mRange;
  public Range getRange() { return mRange; }
  public void setRange(Range pRange) { mRange = pRange; }

  private double mDetailedUnitPrice;
  public double getDetailedUnitPrice() { return mDetailedUnitPrice; }
  public void setDetailedUnitPrice(double pDetailedUnitPrice) { mDetailedUnitPrice = pDetailedUnitPrice; }
}
