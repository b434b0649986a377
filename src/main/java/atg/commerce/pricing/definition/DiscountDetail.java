/*
 * A serializable tier holder with a band threshold and an adjuster, both doubles, plus named
 * attributes kept in insertion order.
 */
package atg.commerce.pricing.definition;

import java.io.Serializable;

/** One level of a tiered discount: from which quantity (or amount) on, by how much. */
public class DiscountDetail implements Serializable
{
  private double mBand;
  public double getBand() { return mBand; }
  public void setBand(double pBand) { mBand = pBand; }

  private double mAdjuster;
  public double getAdjuster() { return mAdjuster; }
  public void setAdjuster(double pAdjuster) { mAdjuster = pAdjuster; }

  private java.util.Map<String, Object> mAttributes = new java.util.LinkedHashMap<String, Object>();
  /** The level's values by name (as the promotion template gives them), in the order added. */
  public java.util.Map<String, Object> getAttributes() { return mAttributes; }
  /**
   * Adding a name that is already present replaces its value but keeps its first position in the
   * order.
   */
  public void addAttribute(String pName, Object pValue) { mAttributes.put(pName, pValue); }
}
