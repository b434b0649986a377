package atg.commerce.adc;

import atg.adc.ADCConfiguration;
import atg.repository.MutableRepository;
import atg.repository.Repository;

/**
 * There are several configuration items required by the Commerce ADC
 * components.  These are populated as properties on the
 * /atg/dynamo/adc/CommerceADCConfiguration component.
 **/

public class CommerceADCConfiguration extends ADCConfiguration {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/CommerceADCConfiguration.java#2 $$Change: 768796 $";

  //-----------------------------------
  //Property: CartEventJMSTypes
  //-----------------------------------

  private String[] mCartEventJMSTypes;

  /**
   * @param pCartEventJMSTypes an array of the values in the JMSType
   * field that represents a cart event message in the ADC cart queue.
   *
   *************************************************************************/

  public void setCartEventJMSTypes(String[] pCartEventJMSTypes) {
    // The array is stored by reference, not copied. A caller that later changes its elements
    // changes this configuration. Null is accepted and returned as is.
    mCartEventJMSTypes = pCartEventJMSTypes;
  }

  /**
   * @return an array of the values in the JMSType
   * field that represents a cart event message in the ADC cart queue.
   *
   *************************************************************************/

  public String[] getCartEventJMSTypes() {
    // Returns the stored array itself, so writes to it change this configuration. It is null until
    // set.
    return mCartEventJMSTypes;
  }

  //-----------------------------------
  //Property: CatalogRepository
  //-----------------------------------

  private Repository mCatalogRepository;

  /**
   * @param pCatalogRepository A Repository containing Product
   * and Category information.
   *
   *************************************************************************/

  public void setCatalogRepository(Repository pCatalogRepository) {
    // Any Repository is accepted here. The order repository below requires a MutableRepository.
    mCatalogRepository = pCatalogRepository;
  }

  /**
   * @return the repository used to store Product and Category
   * information.
   *
   *************************************************************************/

  public Repository getCatalogRepository() {
    return mCatalogRepository;
  }

  //-----------------------------------
  //Property: categoryIdPropertyName
  //-----------------------------------

  String mCategoryIdPropertyName;

  /** 
   * @param pCategoryIdPropertyName Item property name containing the
   * category identifier.
   **/

  public void setCategoryIdPropertyName(String pCategoryIdPropertyName) {
    // The field has package access, so classes in atg.commerce.adc can read or write it without
    // this setter.
    mCategoryIdPropertyName = pCategoryIdPropertyName;
  }

  /** 
   * @return the name of the item property containing the category
   * identifier.
   **/

  public String getCategoryIdPropertyName() {
    return mCategoryIdPropertyName;
  }

  //-----------------------------------
  //Property: categoryItemName
  //-----------------------------------

  private String mCategoryItemName;

  /**
   * @param pCategoryItemName the value of the JMS message
   * JMSXAppID property that represents a category item message in
   * the ADC product queue.
   *
   **/
  public void setCategoryItemName(String pCategoryItemName) {
    // Stored as given. Null and empty strings are not checked.
    mCategoryItemName = pCategoryItemName;
  }

  /**
   * @return the value of the JMS message JMSXAppID
   * property that represents a category item in
   * the ADC product queue.
   *
   **/

  public String getCategoryItemName() {
    return mCategoryItemName;
  }

  //-----------------------------------
  //Property: categoryNamePropertyName
  //-----------------------------------

  private String mCategoryNamePropertyName;

  /** 
   * @param pCategoryNamePropertyName Item property name containing
   * the category name.
   **/

  public void setCategoryNamePropertyName(String pCategoryNamePropertyName) {
    mCategoryNamePropertyName = pCategoryNamePropertyName;
  }

  /** 
   * @return the name of the item property containing the category
   * name.
   **/

  public String getCategoryNamePropertyName() {
    return mCategoryNamePropertyName;
  }

  //-----------------------------------
  //Property: categoryParentCategoryPropertyName
  //-----------------------------------
  /**
   * The categoryParentCategoryPropertyName specifies the category item
   * property which is used to store the parent category for a given category.
   */
  private String mCategoryParentCategoryPropertyName;

  /** 
   * returns the category item property which is used to store the parent 
   * category for a given category.  
   **/
  public String getCategoryParentCategoryPropertyName() {
    return mCategoryParentCategoryPropertyName;
  }


  /** 
   * sets the category item property which is used to store the parent 
   * category for a given category.  
   **/
  public void setCategoryParentCategoryPropertyName(String pCategoryParentCategoryPropertyName) {
    // Stored as given. ProcAddProductViewed keeps its own parentCategoryPropertyName, and setting
    // this one does not change that one.
    mCategoryParentCategoryPropertyName = pCategoryParentCategoryPropertyName;
  }


  //-----------------------------------
  //Property: commerceItemItemDescriptorName
  //-----------------------------------

  String mCommerceItemItemDescriptorName;

  /** 
   * @param pCommerceItemItemDescriptorName the name of the
   * repository item descriptor used to represent an item in a
   * shopping cart.
   **/

  public void setCommerceItemItemDescriptorName(String pCommerceItemItemDescriptorName) {
    // The field has package access, like categoryIdPropertyName, so the package can bypass this
    // setter.
    mCommerceItemItemDescriptorName = pCommerceItemItemDescriptorName;
  }

  /** 
   * @return the name of the repository item descriptor used to
   * represent an item in a shopping cart.
   **/

  public String getCommerceItemItemDescriptorName() {
    return mCommerceItemItemDescriptorName;
  }

  //-----------------------------------
  //Property: itemRemovedFromOrderJMSTypes
  //-----------------------------------

  private String[] mItemRemovedFromOrderJMSTypes;

  /**
   * @param pItemRemovedFromOrderJMSTypes an array of the values in
   * the JMSType field that represents a ItemRemovedFromOrder event
   * in the ADC cart queue.
   *
   **/

  public void setItemRemovedFromOrderJMSTypes(String[] pItemRemovedFromOrderJMSTypes) {
    // The array is kept by reference. Null is stored without a check.
    mItemRemovedFromOrderJMSTypes = pItemRemovedFromOrderJMSTypes;
  }

  /**
   * @return an array of the values in the JMSType field that
   * represents a ItemRemovedFromOrder event in the ADC cart queue.
   **/

  public String[] getItemRemovedFromOrderJMSTypes() {
    return mItemRemovedFromOrderJMSTypes;
  }

  //-----------------------------------
  //Property: orderRepository
  //-----------------------------------

  MutableRepository mOrderRepository;

  /**
   * The orderRepository property specifies the repository to which orders will
   * be saved.
   * 
   * @param pOrderRepository repository to which orders will be saved
   */
  public void setOrderRepository(MutableRepository pOrderRepository) {
    // Only a MutableRepository is accepted, unlike the catalog repository. The field has package
    // access.
    mOrderRepository = pOrderRepository;
  }


  /**
   * The orderRepository property specifies the repository to which orders will
   * be saved.
   * 
   * @return the repository to which orders will be saved
   */
  public MutableRepository getOrderRepository() {
    return mOrderRepository;
  }

  //-----------------------------------
  //Property: productItemType
  //-----------------------------------

  private String mProductItemType;

  /** Item descriptor name containing product item information.*/

  public void setProductItemType(String pProductItemType) {
    // Stored as given. No check is made that the name is a real item descriptor.
    mProductItemType = pProductItemType;
  }

  /** @return the name of the item descriptor containing product
   * item information.
   **/

  public String getProductItemType() {
    return mProductItemType;
  }

  //-----------------------------------
  //Property: productNamePropertyName
  //-----------------------------------

  private String mProductNamePropertyName;

  /** 
   * @param pProductNamePropertyName Item property name containing
   * the product name.
   **/

  public void setProductNamePropertyName(String pProductNamePropertyName) {
    mProductNamePropertyName = pProductNamePropertyName;
  }

  /** 
   * @return the name of the item property containing the product
   * name.
   **/

  public String getProductNamePropertyName() {
    return mProductNamePropertyName;
  }

  //-----------------------------------
  //Property: productParentCategoryPropertyName
  //-----------------------------------

  private String mProductParentCategoryPropertyName;

  /** 
   * @param pProductParentCategoryPropertyName Item property name
   * containing a reference to the parent category.
   **/

  public void setProductParentCategoryPropertyName(String pProductParentCategoryPropertyName) {
    // Stored as given. ProcAddProductViewed reads its parent category through its own property
    // name, not this one.
    mProductParentCategoryPropertyName = pProductParentCategoryPropertyName;
  }

  /** 
   * @return the name of the item property containing a reference to
   * the parent category.
   **/

  public String getProductParentCategoryPropertyName() {
    return mProductParentCategoryPropertyName;
  }

  //-----------------------------------
  //Property: ProductViewedJMSTypes
  //-----------------------------------

  private String[] mProductViewedJMSTypes;

 /**
   * @param pProductViewedJMSTypes an array of the values in the
   * JMSType field that represents a ProductViewed event in the
   * ADC cart queue.
   *
   **/

  public void setProductViewedJMSTypes(String[] pProductViewedJMSTypes) {
    // The array is kept by reference, as with the other JMS type arrays here.
    mProductViewedJMSTypes = pProductViewedJMSTypes;
  }

  /**
   * @return an array of the values in the JMSType field that
   * represents a ProductViewed event in the ADC cart queue.
   **/

  public String[] getProductViewedJMSTypes() {
    return mProductViewedJMSTypes;
  }

  //-----------------------------------
  //Property: restoreOrderJMSTypes
  //-----------------------------------

  private String[] mRestoreOrderJMSTypes;

  /**
   * @param pRestoreOrderJMSTypes an array of the values in the
   * JMSType field that represents a RestoreOrder event in the ADC
   * cart queue.
   *
   **/

  public void setRestoreOrderJMSTypes(String[] pRestoreOrderJMSTypes) {
    // The array is kept by reference. Null is stored without a check.
    mRestoreOrderJMSTypes = pRestoreOrderJMSTypes;
  }

  /**
   * @return an array of the values in the JMSType field that
   * represents a RestoreOrder event in the ADC cart queue.
   **/

  public String[] getRestoreOrderJMSTypes() {
    return mRestoreOrderJMSTypes;
  }

  //-----------------------------------
  //Property: scenarioAddedItemToOrderJMSTypes
  //-----------------------------------

  private String[] mScenarioAddedItemToOrderJMSTypes;

 /**
   * @param pScenarioAddedItemToOrderJMSTypes an array of the values in the
   * JMSType field that represents a ScenarioAddedItemToOrder event in the
   * ADC cart queue.
   *
   **/

  public void setScenarioAddedItemToOrderJMSTypes(String[] pScenarioAddedItemToOrderJMSTypes) {
    // The array is kept by reference. Null is stored without a check.
    mScenarioAddedItemToOrderJMSTypes = pScenarioAddedItemToOrderJMSTypes;
  }

  /**
   * @return an array of the values in the JMSType field that
   * represents a ScenarioAddedItemToOrder event in the ADC cart queue.
   **/

  public String[] getScenarioAddedItemToOrderJMSTypes() {
    return mScenarioAddedItemToOrderJMSTypes;
  }

  //-----------------------------------
  //Property: scenarioCategoryId
  //-----------------------------------

  private String mScenarioCategoryId;

  /**
   * @param pScenarioCategoryId the id of the category to
   * use for the categoryId for products added to a user's cart
   * via promotions.
   *
   **/

  public void setScenarioCategoryId(String pScenarioCategoryId) {
    // Null until set. ProcScenarioAddedItemToOrder keeps a separate scenarioCategoryId, and
    // setting this one does not change that one.
    mScenarioCategoryId = pScenarioCategoryId;
  }

  /**
   * @return the id of the category to
   * use for the categoryId for products added to a user's cart
   * via promotions.
   *
   **/

  public String getScenarioCategoryId() {
    return mScenarioCategoryId;
  }

  //-----------------------------------
  //Property: shoppingCartPath
  //-----------------------------------
  /**
   * The shoppingCartPath specifies the absolute path of the ShoppingCart 
   * Component.
   */
  private String mShoppingCartPath;

  /** 
   * returns the absolute path of the ShoppingCart 
   * Component.
   **/
  public String getShoppingCartPath() {
    return mShoppingCartPath;
  }


  /** 
   * sets the absolute path of the ShoppingCart 
   * Component.
   **/
  public void setShoppingCartPath(String pShoppingCartPath) {
    // Stored as given. Nothing here checks that the path is absolute.
    mShoppingCartPath = pShoppingCartPath;
  }


  //-----------------------------------
  //Property: submitOrderJMSTypes
  //-----------------------------------

  private String[] mSubmitOrderJMSTypes;

  /**
   * @param pSubmitOrderJMSTypes an array of the values in the
   * JMSType field that represents a SubmitOrder event in the ADC
   * cart queue.
   *
   **/

  public void setSubmitOrderJMSTypes(String[] pSubmitOrderJMSTypes) {
    // The array is kept by reference. Null is stored without a check.
    mSubmitOrderJMSTypes = pSubmitOrderJMSTypes;
  }

  /**
   * @return an array of the values in the JMSType field that
   * represents a SubmitOrder event in the ADC cart queue.
   **/

  public String[] getSubmitOrderJMSTypes() {
    return mSubmitOrderJMSTypes;
  }

  //-----------------------------------
  //Property: useParentCategory
  //-----------------------------------

  private boolean mUseParentCategory;

  /**
   * @param pUseParentCategory indicates whether the parent category
   * should be used when no other category is available.
   *
   **/

  public void setUseParentCategory(boolean pUseParentCategory) {
    // Defaults to false until set. ProcAddProductViewed has its own useParentCategory flag, and
    // this setter does not change it.
    mUseParentCategory = pUseParentCategory;
  }

  /**
   * @return true if the parent category should be used when no
   * other category is available.
   **/

  public boolean isUseParentCategory() {
    return mUseParentCategory;
  }

}
