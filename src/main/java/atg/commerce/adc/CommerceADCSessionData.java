package atg.commerce.adc;

import atg.adc.ADCSessionData;

import java.util.Hashtable;

/**
 * This stores the Commerce data about a user's browsing session.  It
 * should be stored in session scope.
 **/

public class CommerceADCSessionData extends ADCSessionData {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/CommerceADCSessionData.java#2 $$Change: 768796 $";

  //-----------------------------------
  //Property: productsViewed
  //-----------------------------------

  protected Hashtable mProductsViewed = new Hashtable();

  /**
   * @param pProductsViewed a Hashtable containing ProductViewed objects
   * corresponding to the user's browsing history.
   **/

  public void setProductsViewed(Hashtable pProductsViewed) {
    // Replaces the whole table, so earlier entries are dropped. A null table makes
    // ProcAddProductViewed fail on its first lookup.
    mProductsViewed = pProductsViewed;
  }

  /**
   * @return a Hashtable containing ProductViewed objects
   * corresponding to the user's browsing history.
   **/

  public Hashtable getProductsViewed() {
    // Returns the live table. Processors add and change entries in it directly, keyed by product
    // repository id.
    return mProductsViewed;
  }
}
