package atg.commerce.adc.droplet;

import atg.adc.ADCRequestData;
import atg.adc.droplet.SetCategory;

/**
 * This droplet is used to pass the category of the product being
 * viewed in the current request.
 *
 **/

public class SetProductCategory extends SetCategory {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/droplet/SetProductCategory.java#2 $$Change: 768796 $";
  //-----------------------------------
  //methods
  //-----------------------------------

  public void setCategory(ADCRequestData pRequestData, 
                          String         pCategory) {
    // Writes the request's product category, which ProcSetCategory and getProductCategoryId check
    // before any other source.
    pRequestData.setProductCategory(pCategory);
  } // setCategory()


} // SetProductCategory
