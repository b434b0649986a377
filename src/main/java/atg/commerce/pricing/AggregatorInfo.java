/*
 * Carries the result of one aggregator step, the running aggregated value and the matched
 * quantity, as boxed numbers that callers may leave null.
 */
package atg.commerce.pricing;

public class AggregatorInfo {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/AggregatorInfo.java#2 $$Change: 768796 $";

  //
  // Properties
  //
  Double mAggregatedValue;
  public void setAggregatedValue( Double pAggregatedValue ) {
    mAggregatedValue = pAggregatedValue;
  }
  public Double getAggregatedValue() {
    return mAggregatedValue;
  }
  
  /**
   * Fields are package-private, so pricing classes in this package can read them directly as well
   * as through the accessors.
   */
  Long mQuantityMatched;
  public void setQuantityMatched( Long pQuantityMatched ) {
    mQuantityMatched = pQuantityMatched;
  }
  public Long getQuantityMatched() {
    return mQuantityMatched;
  }

  //
  // Constructors
  //
  public AggregatorInfo( Double pAggregatedValue, Long pQuantityMatched ) {
     mAggregatedValue  = pAggregatedValue;
     mQuantityMatched  = pQuantityMatched;
  }
  
}
