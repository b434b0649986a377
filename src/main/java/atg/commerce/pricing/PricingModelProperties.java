/*
 * Holds the names of properties on promotion items. Each name defaults to the same text and can be
 * changed through its setter, so a repository with other names can be matched by configuration
 * rather than code. The getters return property names, never property values.
 */
package atg.commerce.pricing;

import atg.nucleus.GenericService;

/** Names of the properties of the pricing model (promotion) items. */
public class PricingModelProperties extends GenericService
{
  /**
   * Every field starts at its default name and changes only through its setter; nothing here
   * checks a name against the repository.
   */
  private String mAdjuster = "adjuster";
  public String getAdjuster() { return mAdjuster; }
  public void setAdjuster(String pName) { mAdjuster = pName; }

  private String mDiscountType = "discountType";
  public String getDiscountType() { return mDiscountType; }
  public void setDiscountType(String pName) { mDiscountType = pName; }

  private String mQualifier = "qualifier";
  public String getQualifier() { return mQualifier; }
  public void setQualifier(String pName) { mQualifier = pName; }

  private String mTemplate = "template";
  /** The property holding the name of the template the promotion was made from. */
  public String getTemplate() { return mTemplate; }
  public void setTemplate(String pName) { mTemplate = pName; }

  private String mTemplateValues = "templateValues";
  /** The property holding the values entered in the promotion's template. */
  public String getTemplateValues() { return mTemplateValues; }
  public void setTemplateValues(String pName) { mTemplateValues = pName; }

  private String mPricingCalculatorService = "pricingCalculatorService";
  /** The property holding the Nucleus path of the promotion's calculator. */
  public String getPricingCalculatorService() { return mPricingCalculatorService; }
  public void setPricingCalculatorService(String pName) { mPricingCalculatorService = pName; }

  private String mPMDLRule = "pmdlRule";
  /** The property holding the promotion's rule, written in PMDL. */
  public String getPMDLRule() { return mPMDLRule; }
  public void setPMDLRule(String pName) { mPMDLRule = pName; }
}
