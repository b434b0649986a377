package atg.commerce.adc;

import atg.adc.ADCRequestData;
import atg.repository.RepositoryItem;

/**
 * This is the Commerce ADC specific ADCRequestData.  It stores
 * the Commerce ADC data necessary for the current request.
 *
 **/

public class CommerceADCRequestData extends ADCRequestData {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/CommerceADCRequestData.java#2 $$Change: 768796 $";

  //-----------------------------------
  //Property: product
  //-----------------------------------

  protected RepositoryItem mProduct;

  /**
   * @param pProduct the product currently being viewed by the user.
   **/

  public void setProduct(RepositoryItem pProduct) {
    // The field is protected, so subclasses can set it without this setter. Null is accepted.
    mProduct = pProduct;
  }

  /**
   * @return the product currently being viewed by the user.
   **/

  public RepositoryItem getProduct() {
    // Null until a product is set for the request.
    return mProduct;
  }
}
