package atg.commerce.adc;

import java.io.Serializable;

/**
 * This is an object that holds information about a single product
 * that has been viewed by the user.
 *
 **/

public class ProductViewed implements Serializable {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/ProductViewed.java#2 $$Change: 768796 $";

  //-----------------------------------
  //Property: categoryId
  //-----------------------------------

  private String mCategoryId; 

  /**
   * @param pCategoryId a String identifying the category from which the
   * product was viewed.
   **/

  public void setCategoryId(String pCategoryId) {
    // This may be null or the default category when no category source gave a usable value.
    mCategoryId = pCategoryId;
  }

  /**
   * @return a String identifying the category from which the
   * product was viewed.
   **/

  public String getCategoryId() {
    return mCategoryId;
  }

  //-----------------------------------
  //Property: inCart
  //-----------------------------------

  private boolean mInCart;

  /**
   * @param pInCart a boolean indicating whether the product has
   * been added to the shopping cart.
   **/

  public void setInCart(boolean pInCart) {
    // While this is true, ProcAddProductViewed no longer overwrites categoryId for this product.
    mInCart = pInCart;
  }

  /**
   * @return a boolean indicating whether the product has
   * been added to the shopping cart.
   **/

  public boolean isInCart() {
    return mInCart;
  }

  //-----------------------------------
  //Property: productId
  //-----------------------------------

  private String mProductId;

  /**
   * @param pProductId a String identifying the product that was viewed
   * corresponding to the repositoryId of the product in the catalog repository.
   *
   **/

  public void setProductId(String pProductId) {
    // This is the key under which the object sits in the session table. Changing it after
    // insertion does not rekey the entry.
    mProductId = pProductId;
  }

  /**
   * @return a String identifying the product that was viewed
   * corresponding to the repositoryId of the product in the catalog
   * repository.
   *
   **/

  public String getProductId() {
    return mProductId;
  }
 
}
