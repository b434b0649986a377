/*
 * A serializable holder of a discount's type, its calculator type, an optional adjuster and an
 * ordered list of detail tiers.
 */
package atg.commerce.pricing.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** How a promotion discounts: the kind of discount, by how much, and the details (levels). */
public class DiscountStructure implements Serializable
{
  private String mDiscountType;
  public String getDiscountType() { return mDiscountType; }
  public void setDiscountType(String pType) { mDiscountType = pType; }

  /**
   * A Double, so it stays null when not set, unlike the primitive adjuster of a DiscountDetail.
   */
  private Double mAdjuster;
  public Double getAdjuster() { return mAdjuster; }
  public void setAdjuster(Double pAdjuster) { mAdjuster = pAdjuster; }

  private String mCalculatorType;
  public String getCalculatorType() { return mCalculatorType; }
  public void setCalculatorType(String pType) { mCalculatorType = pType; }

  /**
   * Starts as an empty list; the setter replaces it with whatever list it is given, null included.
   */
  private List<DiscountDetail> mDiscountDetails = new ArrayList<DiscountDetail>();
  public List<DiscountDetail> getDiscountDetails() { return mDiscountDetails; }
  public void setDiscountDetails(List<DiscountDetail> pDetails) { mDiscountDetails = pDetails; }
}
