package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/**
 * This is an event which results when a commerce item's quantity has 
 * changed.
 *
 */
public class ItemQuantityChanged extends ScenarioEvent {
  //-------------------------------------
	public static String CLASS_VERSION =
	  "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/ItemQuantityChanged.java#2 $$Change: 768796 $";

  /**
   * Constant that contains the event type.
   */
  public static final String TYPE =
      "atg.commerce.order.ItemQuantityChanged";


  /**
	 * The event id
	 */
	private String mId;

	/**
	 * The order
	 */
	private Order mOrder;

	/** 
	 * The catalog reference
	 */
	private Object mCatalogRef;
	
	/**
	 * The product
	 */
	private Object mProduct;
	
	/**
	 * The item
	 */
	private CommerceItem mCommerceItem;
	
	/**
	 * The old quantity
	 */
	private long mOldQuantity;
	
	/**
	 * The new quantity
	 */
	private long mNewQuantity;
	
	/**
	 * The amount
	 */
	private double mAmount;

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
   * Sets the product.
   * <p>
   * @param pProduct The product.
   */
  public void setProduct(Object pProduct) {
    mProduct = pProduct;
  }
  
  /**
   * Returns the product.
   * <p>
   * @return The product.
   */
  public Object getProduct() {
    return mProduct;
  }
  
  /**
   * Sets the item. Also sets the new quantity and amount.
   * <p>
   * @param pCommerceItem The item.
   */
  public void setCommerceItem(CommerceItem pCommerceItem) {
  	// Storing the item also overwrites the new quantity with the item's current quantity. When the
  	// item has price info, the amount is overwritten with its price. To use other values, call
  	// setNewQuantity or setAmount after this. A null item throws at getQuantity after the field is
  	// already assigned.
  	mCommerceItem = pCommerceItem;
  	setNewQuantity(pCommerceItem.getQuantity());
  	// Without price info the amount keeps its previous value, which is 0.0 on a fresh event.
  	if (pCommerceItem.getPriceInfo() != null)
    	setAmount(pCommerceItem.getPriceInfo().getAmount());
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
   * Set the old quantity.
   * <p>
   * @param pOldQuantity The old quantity.
   */
  public void setOldQuantity(long pOldQuantity) {
    // Not taken from the item; the caller must set it, or it stays 0.
    mOldQuantity = pOldQuantity;
  }
  
  /**
   * Returns the old quantity.
   * <p>
   * @return The old quantity.
   */
  public long getOldQuantity() {
    return mOldQuantity;
  }
  
  /**
   * Set the new quantity.
   * <p>
   * @param pNewQuantity The new quantity.
   */
  public void setNewQuantity(long pNewQuantity) {
    mNewQuantity = pNewQuantity;
  }
  
  /**
   * Returns the new quantity.
   * <p>
   * @return The new quantity.
   */
  public long getNewQuantity() {
    return mNewQuantity;
  }
  
  /**
   * Set the amount.
   * <p>
   * @param pAmount The amount.
   */
  public void setAmount(double pAmount) {
    mAmount = pAmount;
  }
  
  /**
   * Returns the amount.
   * <p>
   * @return The amount.
   */
  public double getAmount() {
    return mAmount;
  }
  
	/**
	 * True if this commerce item has been added as part of gift with purchase.
	 */
  private boolean mGiftWithPurchase = false;

  /**
   * Set the gift with purchase.
   * <p>
   * @param pGiftWithPurchase True if the item is part of a gift with purchase.
   */
  public void setGiftWithPurchase(boolean pGiftWithPurchase) {
    this.mGiftWithPurchase = pGiftWithPurchase;
  }
  
  /**
   * Returns true if the item has been added as part of gift with purchase
   * @return The gift with purchase.
   */
  public boolean getGiftWithPurchase() {
    return mGiftWithPurchase;
  }
  
  /**
   * Returns the type of the event in string form.
   * @return The type of the event.
   */
  public String getType() {
    // Returns the fixed class-name string, so all events of this class report the same type.
    return TYPE;
  }

  /**
   * Return a populated string representing this object.
   * @return A String representing this object.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("ItemQuantityChanged:\n");
    // A null order or item prints as null instead of throwing; otherwise only its id is printed.
    if (getOrder() != null)
    	sb.append("          order  = " + getOrder().getId() + "\n");
    else
    	sb.append("          order  = " + getOrder() + "\n");
    if (getCommerceItem() != null)
    	sb.append("          item   = " + getCommerceItem().getId() + "\n"); 
    else
    	sb.append("          item   = " + getCommerceItem() + "\n"); 
    // The product and the gift-with-purchase flag are not included in this text.
    sb.append("     catalog ref = " + getCatalogRef() + "\n");
    sb.append("    old quantity = " + getOldQuantity() + "\n");
    sb.append("    new quantity = " + getNewQuantity() + "\n");
    sb.append("          amount = " + getAmount() + "\n");
    // The base class adds its own part to the buffer and returns the final string.
    return appendBaseToString(sb);
  }

} // end of ItemQuantityChanged
