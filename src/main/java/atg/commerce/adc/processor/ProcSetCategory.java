package atg.commerce.adc.processor;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.adc.pipeline.SetCategoryProcessor;

/**
 * This is a special build of SetCategoryProcessor.  It checks to see
 * if a category has already been specified in the ADCRequestData and
 * uses it if it has.  Otherwise the superclass behavior is used.
 *
 **/

public class ProcSetCategory extends SetCategoryProcessor {
  ////////////////////////////////////////////
  //  Constants	
  ////////////////////////////////////////////

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/processor/ProcSetCategory.java#2 $$Change: 768796 $";


  ////////////////////////////////////////////
  //  Constructors
  ////////////////////////////////////////////

  /**
   * Constructor which creates this ProcSetCategory
   */
  public ProcSetCategory() {
  }                           


  ////////////////////////////////////////////
  //  Methods 
  ////////////////////////////////////////////
  
  protected String findProductCategory(ADCPipelineArgs pArgs) {
    ADCRequestData requestData = pArgs.getADCRequestData();
    String category = requestData.getProductCategory();
    // Only null falls through. An empty string is kept as the category, whereas
    // getProductCategoryId treats empty as missing.
    if(category != null)
      return category;
    // if no category was passed in the request data, let the
    // superclass find one
    category = findCategoryId(pArgs);
    return category;
  }

  @Override
  public int updateADCData(ADCPipelineArgs pArgs) {
    ADCRequestData requestData = pArgs.getADCRequestData();
    String category = findProductCategory(pArgs);
    // The category is stored before super.updateADCData runs, so the superclass sees the resolved
    // value.
    requestData.setProductCategory(category);
    return super.updateADCData(pArgs);
  }

}
