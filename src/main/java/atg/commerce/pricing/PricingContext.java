package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.multisite.SiteContextManager;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Locale;

/**
 * This class has information used by the pricing engine to compute a price for the order
 * item or shipping information given.
 *
 */
public class PricingContext
{
  /**
   * The constructor is protected, so code outside this package and its subclasses cannot call new
   * PricingContext(). The factory in this package can.
   */
  public static String CLASS_VERSION =
  "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingContext.java#2 $$Change: 768796 $";

  //-------------------------------------
  // properties: 
  //-------------------------------------
  
  /**
   * A List of CommerceItems representing the items associated
   * with this pricing request.
   */
  private List mItems;
  
  /**
   * The pricing model (list, sale, etc.). 
   */
  private RepositoryItem mPricingModel;
    
  /**
   * The user profile
   */
  private RepositoryItem mProfile;
  
  /**
   * The locale
   */
  private Locale mLocale;
  
  /**
   * The original order. Used to retrieve additional information
   * about the order.
   */
  private Order mOrder;
  
  /**
   * The repository item representing the site
   */
  private RepositoryItem mSite = SiteContextManager.getCurrentSite();
  
  /**
   * The shipping group for which to compute shipping costs
   */
  private ShippingGroup mShippingGroup;
  
  /**
   * The order price quote. This is updated during price quote requests. 
   */
  private OrderPriceInfo mOrderPriceQuote;
  
  /**
   * The shipping price quote. This is updated during price quote requests. 
   */
  private ShippingPriceInfo mShippingPriceQuote;
  
  /**
   * The tax price quote. This is updated during price quote requests. 
   */
  private TaxPriceInfo mTaxPriceQuote;

  /**
   * The user's pricing models
   */  
  private PricingModelHolder mUserPricingModels;

  //---------------------------------------------
  // Constructors
  //---------------------------------------------  

  /**
   * Protected Constructor.
   */
  protected PricingContext() 
  {
  }

  
  //-------------------------------------
  /**
   * Returns a string representation of this pricing context.
   */
  public String dump()
  {
    // Full form: each property is appended through its own toString, so large items and orders
    // make this output long.
    StringBuffer buf = new StringBuffer();
    String sep = System.getProperty("line.separator");
    // Falls back to a newline when the line.separator property is unset.
    if (sep == null) sep = "\n";

    buf.append(sep);
    buf.append("PricingContext:");
    buf.append(sep);
    // A null property prints as the word null here through string concatenation, so no null checks
    // are needed in this method.
    buf.append("Items:" + getItems());
    buf.append(sep);
    buf.append("PricingModel:" + getPricingModel());
    buf.append(sep);
    buf.append("Profile:" + getProfile());
    buf.append(sep);
    buf.append("Locale:" + getLocale());
    buf.append(sep);
    buf.append("Order:" + getOrder());
    buf.append(sep);
    buf.append("Site:" + getSite());
    buf.append(sep);
    buf.append("OrderPriceInfo:" + getOrderPriceQuote());
    buf.append(sep);
    buf.append("ShippingGroup:" + getShippingGroup());
    buf.append(sep);
    buf.append("ShippingPriceInfo:" + getShippingPriceQuote());
    buf.append(sep);
    buf.append("TaxPriceInfo:" + getTaxPriceQuote());
    buf.append(sep);
    buf.append("UserPricingModels:" + getUserPricingModels());
    buf.append(sep);
    buf.append("===========================================");
    return buf.toString();
  }


  /**
   * Returns a string representation of this pricing context.  (for logging)
   */
  public String toString()
  {
    // Short form for logging: it prints only ids, sizes and amounts, so it stays one line
    // regardless of order size.
    StringBuffer buf = new StringBuffer();
    buf.append("PricingContext:");
    // Each property is null-checked before dereferencing, because any of them may be unset. The
    // empty-string concatenation turns the size into text.
    buf.append(" Items:" + ((getItems()==null)?"null":getItems().size()+ ""));
    buf.append(" PricingModel:" + ((getPricingModel()==null)?"null":getPricingModel().getRepositoryId()));
    buf.append(" Profile:" + ((getProfile()==null)?"null":getProfile().getRepositoryId()));
    buf.append(" Locale:" + ((getLocale()==null)?"null":getLocale().toString()));
    buf.append(" Order:" + ((getOrder()==null)?"null":getOrder().getId()));
    buf.append(" Site:" + ((getSite()==null)?"null":getSite().getRepositoryId() + ""));
    buf.append(" OrderPriceInfo:" + ((getOrderPriceQuote()==null)?"null":getOrderPriceQuote().getAmount() + ""));
    buf.append(" ShippingGroup:" + ((getShippingGroup()==null)?"null":getShippingGroup().getId()));
    buf.append(" ShippingPriceInfo:" + ((getShippingPriceQuote()==null)?"null":getShippingPriceQuote().getAmount() + ""));
    buf.append(" TaxPriceInfo:" + ((getTaxPriceQuote()==null)?"null":getTaxPriceQuote().getAmount() + ""));
    // Values are read through the getters, so a subclass overriding a getter changes what is
    // logged.
    buf.append(" UserPricingModels:" + ((getUserPricingModels()==null)?"null":getUserPricingModels().toString() + ""));
    
    return buf.toString();
  }
  
  
  //-------------------------------------
  // Property: Items
  //-------------------------------------
  
  /**
   * Get the List of CommerceItems that will represent the items to be priced.
   * 
   * @return List
   */
  public List getItems()
  {
    return mItems;
  }

  
  /**
   * Sets the List of CommerceItems that will represent the items to be priced.
   * 
   * @param pItems
   */
  public void setItems(List pItems) 
  {
    // The list is held as passed and not copied, so later changes by the caller are seen here.
    mItems = pItems;
  }

  //-------------------------------------
  // Property: PricingModel
  //-------------------------------------
  
  /**
   * Get the pricing model to be used when RepositoryItems
   * must be chosen in the pricing request.
   * 
   * @return RepositoryItem
   */
  public RepositoryItem getPricingModel()
  {
    return mPricingModel;
  }

  
  /**
   * Sets the pricing model to be used when RepositoryItems
   * must be chosen in the pricing request.
   * 
   * @param pPricingModel
   */
  public void setPricingModel(RepositoryItem pPricingModel) 
  {
    mPricingModel = pPricingModel;
  }

  //-------------------------------------
  // Property: Profile 
  //-------------------------------------
  
  /**
   * Get the profile to be used when RepositoryItems
   * must be chosen in the pricing request.
   * 
   * @return RepositoryItem  mProfile
   */
  public RepositoryItem getProfile()
  {
    return mProfile;
  }

  
  /**
   * Sets the profile to be used when RepositoryItems
   * must be chosen in the pricing request.
   * 
   * @param pProfile
   */
  public void setProfile(RepositoryItem pProfile) 
  {
    mProfile = pProfile;
  }

  //-------------------------------------
  // Property: Locale 
  //-------------------------------------
  
  /**
   * Get the locale to be used when RepositoryItems
   * must be chosen in the pricing request.
   * 
   * @return Locale
   */
  public Locale getLocale()
  {
    return mLocale;
  }

  /**
   * Sets the locale to be used when RepositoryItems
   * must be chosen in the pricing request.
   * 
   * @param pLocale
   */
  public void setLocale(Locale pLocale) 
  {
    mLocale = pLocale;
  }

  //-------------------------------------
  // Property: Order 
  //-------------------------------------
  
  /**
   * Returns the original order. 
   * 
   * @return Order  mOrder
   */
  public Order getOrder()
  {
    return mOrder;
  }

  /**
   * Sets the original order. 
   * 
   * @param pOrder
   */
  public void setOrder(Order pOrder) 
  {
    mOrder = pOrder;
  }

  //-------------------------------------
  // Property: Site
  //-------------------------------------
  
  /**
   * Get the repository item representing the site
   * 
   * @return RepositoryItem mSite
   */
  public RepositoryItem getSite()
  {
    // Set at construction from the current site context. It stays that value unless setSite is
    // called, and it may be null if no site is current.
    return mSite;
  }

  /**
   * Sets the repository item representing the site
   * 
   * @param pSite
   */
  public void setSite(RepositoryItem pSite) 
  {
    // Null is accepted and replaces the site captured at construction.
    mSite = pSite;
  }

  
  //-------------------------------------
  // Property: OrderPriceQuote 
  //-------------------------------------
  
  /**
   * Whenever an order price quote is computed, this
   * will be updated to reflect that price quote.
   * 
   * @return OrderPriceInfo  mOrderPriceQuote
   */
  public OrderPriceInfo getOrderPriceQuote()
  {
    return mOrderPriceQuote;
  }

  /**
   * Set the order price quote.
   * 
   * @param pOrderPriceQuote
   */
  public void setOrderPriceQuote(OrderPriceInfo pOrderPriceQuote) 
  {
    // Stored as passed. Price quote requests overwrite it, so a value read here reflects the most
    // recent quote.
    mOrderPriceQuote = pOrderPriceQuote;
  }

  //-------------------------------------
  // Property: ShippingGroup
  //-------------------------------------
  
  /**
   * The shipping group for which to compute shipping costs.
   * 
   * @return ShippingGroup  mShippingGroup
   */
  public ShippingGroup getShippingGroup()
  {
    return mShippingGroup;
  }

  /**
   * Sets the shipping group for which to compute shipping costs.
   * 
   * @param pShippingGroup 
   */
  public void setShippingGroup(ShippingGroup pShippingGroup) 
  {
    mShippingGroup = pShippingGroup;
  }

  //-------------------------------------
  // Property: ShippingPriceQuote 
  //-------------------------------------
  
  /**
   * Whenever an shipping price quote is computed, this
   * will be updated to reflect that price quote.
   * 
   * @return ShippingPriceInfo  mShippingPriceQuote
   */
  public ShippingPriceInfo getShippingPriceQuote()
  {
    return mShippingPriceQuote;
  }

  /**
   * Set the shipping price quote.
   * @param pShippingPriceQuote
   */
  public void setShippingPriceQuote( ShippingPriceInfo pShippingPriceQuote ) 
  {
    // Stored as passed and overwritten by later shipping quotes.
    mShippingPriceQuote = pShippingPriceQuote;
  }

  //-------------------------------------
  // Property: TaxPriceQuote 
  //-------------------------------------
  
  /**
   * Whenever an tax price quote is computed, this
   * will be updated to reflect that price quote.
   * 
   * @return TaxPriceInfo  mTaxPriceQuote
   */
  public TaxPriceInfo getTaxPriceQuote()
  {
    return mTaxPriceQuote;
  }

  /**
   * Sets the tax price quote.
   * 
   * @param pTaxPriceQuote
   */
  public void setTaxPriceQuote(TaxPriceInfo pTaxPriceQuote) 
  {
    // Stored as passed and overwritten by later tax quotes.
    mTaxPriceQuote = pTaxPriceQuote;
  }

  //-------------------------------------
  // Property: UserPricingModels
  //-------------------------------------
  
  /**
   * Returns the user's pricing models.
   * 
   * @return PricingModelHolder mUserPricingModels
   */
  public PricingModelHolder getUserPricingModels()
  {
    return mUserPricingModels;
  }

  
  /**
   * Sets the user's pricing models.
   * 
   * @param pUserPricingModels
   */
  public void setUserPricingModels(PricingModelHolder pUserPricingModels) 
  {
    mUserPricingModels = pUserPricingModels;
  }
}
