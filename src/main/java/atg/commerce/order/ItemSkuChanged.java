package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/**
 * This is an event which results when a commerce item's sku has changed.
 *
 */
public class ItemSkuChanged extends ScenarioEvent {
  //-------------------------------------
	public static String CLASS_VERSION =
	  "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/ItemSkuChanged.java#2 $$Change: 768796 $";

  /**
   * Constant that contains the event type.
   */
  public static final String TYPE =
      "atg.commerce.order.ItemSkuChanged";

  /**
	 * The old sku id
	 */
	private String mOldSku;
	
  /**
	 * The event id
	 */
	private String mId;

	/**
	 * The order
	 */
	private Order mOrder;

	/**
	 * The item
	 */
	private CommerceItem mCommerceItem;

	/**
	 * The product
	 */
	private Object mProduct;
	
	/** 
	 * The catalog reference
	 */
	private Object mCatalogRef;
	
  /**
   * Returns the type of the event in string form.
   * @return The type of the event.
   */
  public String getType() {
    return TYPE;
  }

  /**
   * Sets the event id.
   * <p>
   * @param pId The event id.
   */
  public void setId(String pId) {
    mId = pId;
  }
  
  /**
   * Returns the event id.
   * <p>
   * @return The event id.
   */
  public String getId() {
    return mId;
  }

	/**
   * Sets the order.
	 * <p>
	 * @param pOrder The order.
	 */
	public void setOrder(Order pOrder) {
		mOrder = pOrder;
	}
	
	/**
	 * Returns the order.
	 * <p>
	 * @return The order.
	 */
	public Order getOrder() {
		return mOrder;
	}

  /**
   * Sets the item.
	 * <p>
	 * @param pCommerceItem The item.
	 */
	public void setCommerceItem(CommerceItem pCommerceItem) {
		mCommerceItem = pCommerceItem;
	}
	
	/**
	 * Returns the item.
	 * <p>
	 * @return The item.
	 */
	public CommerceItem getCommerceItem() {
		return mCommerceItem;
	}
	
  /**
   * Sets the catalog reference.
   * <p>
   * @param pCatalogRef The catalog reference.
   */
  public void setCatalogRef(Object pCatalogRef) {
  	mCatalogRef = pCatalogRef;
  }
  
  /**
   * Returns the catalog reference.
   * <p>
   * @return The catalog reference.
   */
  public Object getCatalogRef() {
  	return mCatalogRef;
  }
  
  /**
   * Set the old sku
   * <p>
   * @param pOldSku The old sku.
   */
  public void setOldSku(String pOldSku) {
    // Only the old SKU is stored. The new one is read from the item whenever getNewSku is called.
    mOldSku = pOldSku;
  }

  /**
   * Returns the old SKU
   * <p>
   * @return The old SKU.
   */
  public String getOldSku() {
    return mOldSku;
  }
  
  /**
   * Set the product
   * <p>
   * @param pProduct The product.
   */
  public void setProduct(Object pProduct) {
    mProduct = pProduct;
  }

  /**
   * Returns the product
   * <p>
   * @return The product.
   */
  public Object getProduct() {
    return mProduct;
  }

  /**
   * Returns the new SKU
   * <p>
   * @return The new SKU.
   */
  public String getNewSku() {
    // Not kept in a field, so it always reflects the item's current catalog ref id. A later change
    // to the item changes this value too. Throws NullPointerException if no item has been set.
    return getCommerceItem().getCatalogRefId();
  }

} // end of ItemSkuChanged
