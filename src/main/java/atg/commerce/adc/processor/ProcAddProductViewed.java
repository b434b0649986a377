package atg.commerce.adc.processor;

import atg.adc.ADCRequestData;
import atg.adc.ADCSessionData;
import atg.adc.pipeline.ADCEventPipelineProcessor;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.adc.CommerceADCSessionData;
import atg.commerce.adc.ProductViewed;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This is a base class for ADC event pipeline processors which add
 * products viewed.  The category of a viewed product is determined
 * as follows:
 *
 * <ol>
 *
 * <li> If the category has been specified in the ADCRequestData, it
 * is obtained from ADCRequestData.
 *
 * <li> If no usable category was found and usePreviousRequestCategoryId
 * is set, the category is obtained from the previous request category
 * id stored in ADCSessionData.
 *
 * <li> If still no usable category was found and useParentCategory is
 * set, the category is set to the parent category of the product.
 *
 * </ol>
 **/

public abstract class ProcAddProductViewed extends ADCEventPipelineProcessor {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/processor/ProcAddProductViewed.java#2 $$Change: 768796 $";

  //-----------------------------------
  //Property: defaultCategory
  //-----------------------------------
 
  private String mDefaultCategory;

  /**
   * @param pDefaultCategory  A value for categoryId that is treated
   * like a missing category.
   **/

  public void setDefaultCategory(String pDefaultCategory) {
    mDefaultCategory = pDefaultCategory;
  }

  /**
   * @return a value for categoryId that is treated
   * like a missing category.
   **/

  public String getDefaultCategory() {
    return mDefaultCategory;
  }

  //-----------------------------------
  //Property: parentCategoryPropertyName
  //-----------------------------------
 
  private String mParentCategoryPropertyName;

  /**
   * @param pParentCategoryPropertyName The name of the property
   * on the product item which holds the parent category.
   **/

  public void setParentCategoryPropertyName(String pParentCategoryPropertyName) {
    mParentCategoryPropertyName = pParentCategoryPropertyName;
  }

  /**
   * @return the name of the property
   * on the product item which holds the parent category.
   **/

  public String getParentCategoryPropertyName() {
    return mParentCategoryPropertyName;
  }

  //-----------------------------------
  //Property: useParentCategory
  //-----------------------------------
  
  private boolean mUseParentCategory;

  /**
   * @param pUseParentCategory Indicates that the parent category of
   * the product should be used if no other category is available.
   **/

  public void setUseParentCategory(boolean pUseParentCategory) {
    mUseParentCategory = pUseParentCategory;
  }

  /**
   * @return Indicates that the parent category of
   * the product should be used if no other category is available.
   **/

  public boolean isUseParentCategory() {
    return mUseParentCategory;
  }

  //-----------------------------------
  //Property: usePreviousRequestCategoryId
  //-----------------------------------
  
  private boolean mUsePreviousRequestCategoryId;

  /**
   * @param pUsePreviousRequestCategoryId Indicates whether the
   * previous request category id should be used in the case the
   * request does not have an actual category.
   **/

  public void setUsePreviousRequestCategoryId(boolean pUsePreviousRequestCategoryId) {
    mUsePreviousRequestCategoryId = pUsePreviousRequestCategoryId;
  }

  /**
   * @return Indicates whether the
   * previous request category id should be used in the case the
   * request does not have an actual category.
   **/

  public boolean isUsePreviousRequestCategoryId() {
    return mUsePreviousRequestCategoryId;
  }


  public ProcAddProductViewed() {
  }
  
  public ProductViewed addProductViewedObject(ADCPipelineArgs pArgs,
                                              RepositoryItem pProduct,
                                              boolean        pInCart) {
    // Resolving the category may also write it into the request data as a side effect.
    String category = getProductCategoryId(pArgs, pProduct);
    // pProduct must be non-null here.
    return addProductViewedObject(pArgs, pProduct.getRepositoryId(), category, pInCart);
  }

  public ProductViewed addProductViewedObject(ADCPipelineArgs   pArgs,
                                              String            pProductId,
                                              String            pCategoryId,
                                              boolean           pInCart) {

    // The session data must be a CommerceADCSessionData, or the cast throws ClassCastException.
    CommerceADCSessionData sessionData = 
      (CommerceADCSessionData) pArgs.getADCSessionData();

    Hashtable productsViewed = sessionData.getProductsViewed();

    // Hashtable rejects null keys, so a null product id throws NullPointerException here.
    ProductViewed productViewed = (ProductViewed) productsViewed.get(pProductId);

    // For a product already recorded, the category and pInCart may change only while the product
    // is not in the cart.
    if (productViewed != null) {

      //if a product has been added to the cart, we don't store the
      //latest category.

      if (productViewed.isInCart()) {
        //we're done
      } else {
        // A null category replaces the earlier one, so a usable category can be lost on a later
        // view.
        productViewed.setCategoryId(pCategoryId);
        productViewed.setInCart(pInCart);
      } 

    } else {
      productViewed = new ProductViewed();
      productViewed.setProductId(pProductId);
      productViewed.setCategoryId(pCategoryId);
      productViewed.setInCart(pInCart);
      // A new entry stores pInCart as given.
      productsViewed.put(pProductId, productViewed);
    }

    return productViewed;

  }

  /**
   * This method is used to determine a productCategory based upon the
   * value set by other droplets.
   **/

  public String getProductCategoryId (ADCPipelineArgs pArgs,
                                      RepositoryItem pProduct) {

    ADCRequestData requestData = pArgs.getADCRequestData();
    String categoryId = requestData.getProductCategory();

    //if we were unable to get a category Id from the request and
    //usePreviousRequestCategoryId is true, we set categoryId to the
    //previous request category

    if (((categoryId == null) || 
         (categoryId.length() ==0) ||
         (categoryId.equals(getDefaultCategory()))) &&
        isUsePreviousRequestCategoryId()) {

      // The previous category replaces the current one even when it is null, and it is written
      // back into the request data.
      ADCSessionData sessionData = pArgs.getADCSessionData();
      categoryId = sessionData.getPreviousRequestCategoryId();
      requestData.setProductCategory(categoryId);
    }

    //if we were unable to get a category Id from the first two
    //sources, and useParentCategory is true, then we just set
    //the category to the product's parent category

    if (((categoryId == null) || 
         (categoryId.length() ==0) ||
         (categoryId.equals(getDefaultCategory()))) &&
        isUseParentCategory()) {
      // The property value must be a RepositoryItem or null. parentCategoryPropertyName must name
      // a product property.
      RepositoryItem parentCategory = 
        (RepositoryItem) pProduct.getPropertyValue(getParentCategoryPropertyName());

      // With no parent, categoryId keeps its unusable value (null, empty or the default), and that
      // value is still stored in the request.
      if (parentCategory != null) {
        categoryId = parentCategory.getRepositoryId();
      }
      requestData.setProductCategory(categoryId);
    }

    // Example: defaultCategory "c0", request "c0", usePreviousRequestCategoryId true, previous
    // "c5": returns "c5" and never reads the parent. The result may still be null, empty or the
    // default.
    return categoryId;

  }

  /**
   * This method is used to set the 'inCart' field of all of the
   * ProductViewed objects in the Hashtable to false.
   **/

  public void clearProductsViewedFromCart(Hashtable pProductsViewed) {

    // Only the inCart flags are reset. Entries and their categories stay in the table.
    Collection values = pProductsViewed.values();
    Iterator iter = values.iterator();
    while (iter.hasNext()) {
      ProductViewed productViewed = (ProductViewed) iter.next();
      productViewed.setInCart(false);
    }
  }

}
