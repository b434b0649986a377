/*
 * Holds two mutable text values, a conditions text and an offer text, which are filled together by
 * the constructor and can then be read or replaced one at a time.
 */
package atg.commerce.web.promotion;

public class PMDLRuleExpressionText {
  // ---------------------------------------------------------------------------
  // 			CLASS VARIABLES
  // ---------------------------------------------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/commerce/web/promotion/PMDLRuleExpressionText.java#2 $$Change: 768825 $";	
  private String mConditionsText;
  private String mOfferText;

  /**
   * Stores both arguments as passed, with no checks, so either text may be null or empty until its
   * setter replaces it.
   */
  public PMDLRuleExpressionText(String pConditionsText, String pOfferText){
    mConditionsText = pConditionsText;
    mOfferText = pOfferText;
  }
  public String getConditionsText(){
    return mConditionsText;
  }
  public void setConditionsText(String pText){
    mConditionsText = pText;
  }
  public String getOfferText(){
    return mOfferText;
  }
  public void setOfferText(String pText){
    mOfferText = pText;
  }
}
