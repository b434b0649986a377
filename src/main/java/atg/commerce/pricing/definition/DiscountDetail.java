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
}
