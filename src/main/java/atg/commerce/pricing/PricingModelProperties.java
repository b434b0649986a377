package atg.commerce.pricing;

import atg.nucleus.GenericService;

/** Names of the properties of the pricing model (promotion) items. */
public class PricingModelProperties extends GenericService
{
  private String mAdjuster = "adjuster";
  public String getAdjuster() { return mAdjuster; }
  public void setAdjuster(String pName) { mAdjuster = pName; }

  private String mDiscountType = "discountType";
  public String getDiscountType() { return mDiscountType; }
  public void setDiscountType(String pName) { mDiscountType = pName; }

  private String mQualifier = "qualifier";
  public String getQualifier() { return mQualifier; }
  public void setQualifier(String pName) { mQualifier = pName; }
}
