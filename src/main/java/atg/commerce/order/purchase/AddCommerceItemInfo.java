package atg.commerce.order.purchase;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * This class passes values required to add shopping cart items to an order, including 
 * optional giftlist information.
 */

public class AddCommerceItemInfo
{

  /** CLASS VERSION */
  public static String CLASS_VERSION =
	"$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/AddCommerceItemInfo.java#3 $$Change: 788278 $";

  /** The catalog ref id for this item */
  protected String mCatalogRefId;

  /** The product id of the item */
  protected String mProductId;

  /** the site id, if any */
  protected String mSiteId;

  /** the quantity ordered */
  protected long mQuantity;

  /** the giftlist id */
  protected String mGiftlistId;
  
  /** the giftlist item id */
  protected String mGiftlistItemId;

  // --------------------------------------------------------------------------
  /**
   * Sets mCatalogRefId.
   *
   * @param pCatalogRefId the new catalog reference id
   */
  public void setCatalogRefId(String pCatalogRefId) {
    // Setters store values as given, with no checks. Unset String fields stay null, and the
    // quantity stays 0 until set.
    mCatalogRefId = pCatalogRefId;
  }

  // --------------------------------------------------------------------------
  /**
   * Returns mCatalogRefId.
   *
   * @return the catalog reference id
   */
  public String getCatalogRefId() {
    return mCatalogRefId;
  }

  // --------------------------------------------------------------------------
  /**
   * Sets mProductId.
   *
   * @param pProductId the product id
   */
  public void setProductId(String pProductId) {
    mProductId = pProductId;
  }

  // --------------------------------------------------------------------------
  /**
   * Returns mProductId.
   *
   * @return the product id
   */
  public String getProductId() {
    return mProductId;
  }

  // --------------------------------------------------------------------------
  /**
   * Sets site id.
   *
   * @param pSiteId the new site id
   */
  public void setSiteId(String pSiteId) {
    // A null site id stands for an item with no site.
    mSiteId = pSiteId;
  }

  // --------------------------------------------------------------------------
  /**
   * Returns site id.
   *
   * @return the site id
   */
  public String getSiteId() {
    return mSiteId;
  }

  // --------------------------------------------------------------------------
  /**
   * Sets mQuantity.
   *
   * @param pQuantity the quantity
   */
  public void setQuantity(long pQuantity) {
    // No range check is made here, so zero or negative quantities are stored unchanged.
    mQuantity = pQuantity;
  }

  // --------------------------------------------------------------------------
  /**
   * Returns mQuantity.
   *
   * @return the quantity
   */
  public long getQuantity() {
    return mQuantity;
  }
  
  //  --------------------------------------------------------------------------
  /**
   * Sets mGiftlistId.
   *
   * @param pGiftlistId the giftlist id
   */
  public void setGiftlistId(String pGiftlistId) {
    // The giftlist id and giftlist item id are optional and remain null when the item is not from
    // a giftlist.
    mGiftlistId = pGiftlistId;
  }

  // --------------------------------------------------------------------------
  /**
   * Returns mGiftlistId.
   *
   * @return the giftlist id
   */
  public String getGiftlistId() {
    return mGiftlistId;
  }

  // --------------------------------------------------------------------------
  /**
   * Sets the giftlist item id.
   *
   * @param pGiftlistItemId the giftlist item id
   */
  public void setGiftlistItemId(String pGiftlistItemId) {
    mGiftlistItemId = pGiftlistItemId;
  }

  // --------------------------------------------------------------------------
  /**
   * Returns the giftlist item id.
   *
   * @return the giftlist item id
   */
  public String getGiftlistItemId() {
    return mGiftlistItemId;
  }
  
  // --------------------------------------------------------------------------
  /**
   * mValue is a scratchpad that can hold any information about the commerceItem
   * that might be required.
   */
  Dictionary mValue = new Hashtable();

   // --------------------------------------------------------------------------
  /**
   * Return the mValue scratchpad
   *
   * @return the m value struct
   */
  public Dictionary getValue() {
    // Returns the live Hashtable rather than a copy, so entries added through it are seen by every
    // later caller. Hashtable rejects null keys and values, so putting a null throws
    // NullPointerException.
    return mValue;
  }

  // --------------------------------------------------------------------------
  /**
   * Set the commerce item type
   * @param pCommerceItemType the commerce item type
   */
  public void setCommerceItemType(String pCommerceItemType) {
    // The field is declared further down the class. A null type is stored as given.
    mCommerceItemType = pCommerceItemType;

  }
  // --------------------------------------------------------------------------
  /**
   * get the commerce item type
   * @return the commerce item type
   */
  public String getCommerceItemType() {
    return mCommerceItemType;
  }

  // --------------------------------------------------------------------------
  /**
   * Set the shipping group type
   * @param pShippingGroupType the shipping group type
   */
  public void setShippingGroupType(String pShippingGroupType) {
    mShippingGroupType = pShippingGroupType;

  }
  // --------------------------------------------------------------------------
  /**
   * get the shipping group type
   * @return the shipping group type
   */
  public String getShippingGroupType() {
    return mShippingGroupType;
  }

  /** The commerce item type */
  protected String mCommerceItemType;

  /** The shipping group type */
  protected String mShippingGroupType;

  
   
  /**
   * return location id
   */
  public String getLocationId(){
    // Stays null until setLocationId is called.
    return mLocationId;
  }
    
  /**
     * Set the location id
     * @param locationId the location id 
     */
  public void setLocationId(String locationId){
    mLocationId = locationId;
  }

  /** the location id */
  protected String mLocationId;

}
