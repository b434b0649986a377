package atg.commerce.pricing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This qualifier allows any object to qualify.
 * This qualifier always returns the Boolean value <code>true</code>.
 */

public class EverythingQualifiesService extends Qualifier {


  /** This is the version string for the class.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/EverythingQualifiesService.java#3 $$Change: 788278 $";

  /**
   * Always qualify.
   *
   * @param pPricingContext is ignored.
   * @param pExtraParametersMap is ignored.
   * @param pFilteredQualifierItems is ignored.
   * @return <code>Boolean.TRUE</code>
   * @exception PricingException if the evaluation of the object fails.
   *
   **/
  @Override
  protected Object evaluateQualifier(PricingContext pPricingContext,
                                     Map pExtraParametersMap,
                                     List pFilteredQualifierItems) 
                 throws PricingException {    
    // Returns TRUE for any context, including null or empty inputs, since no argument is read.
    return Boolean.TRUE;
  }

  /** 
   * Return an empty Map since the quantities are not tagged.
   *
   * @param pItemPrice is ignored.
   * @param pFilteredItem is ignored.
   * @param pMatchingQuantity is ignored.
   * @param pQualifiedItem is ignored.
   * @param pDetailsRangesTaggedToReceiveDiscount is ignored.
   * @return an empty Map
   **/
  @Override
  protected Map tagDetailsAsDiscounted(ItemPriceInfo pItemPrice,
                                       FilteredCommerceItem pFilteredItem,
                                       long pMatchingQuantity,
                                       QualifiedItem pQualifiedItem,
                                       Map pDetailsRangesTaggedToReceiveDiscount) {
    // A new map is made on each call, so a caller can fill it without affecting other calls. No
    // quantities are tagged as discounted.
    return new HashMap();
  }
}
