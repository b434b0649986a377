package atg.commerce.gifts;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.ShippingGroup;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This droplet removes or buys a gift from the user's giftlist.
 * 
 * <dl>
 * <dt>IN Parameters:
 * <dd>
 *   <dl>
 *   <dt>giftlistId
 *   <dd>the gift list id or wish list id to be removed/buyed from
 *   <dt>giftId
 *   <dd>the gift item to be removed/buyed id
 *   </dl>
 * </dd>
 * <dt>Open parameters:
 * <dd>
 *   <dl>
 *   <dt>output
 *   <dd>rendered on success of removing or buying the gift item
 *   <dt>error
 *   <dd>rendered if an error occurs, with the errorMsg parameter set
 *   </dl>
 * </dd>
 * </dl>
 * 
 */
public class GiftitemDroplet 
  extends DynamoServlet
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftitemDroplet.java#2 $$Change: 768796 $";
  /**
   * Bundle base name; it is passed again to ResourceUtils with every lookup of the keys below.
   */
  static final String MY_RESOURCE_NAME = 
              "atg.commerce.gifts.UserMessages";  
  
  /**
   * Loaded once for the class with the licensed default locale, so error text does not follow the
   * locale of each request.
   */
  private static ResourceBundle sResourceBundle = 
              LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, 
              LangLicense.getLicensedDefault());
  

  //-------------------------------------
  // Parameters:

  /** Parameter name for the giftlist id */
  static final ParameterName GIFTLISTID = ParameterName.getParameterName("giftlistId");

  /** Parameter name for the gift item id */
  static final ParameterName GIFTITEMID = ParameterName.getParameterName("giftId");

  // Oparams:
  static final ParameterName ERROR = ParameterName.getParameterName("error");

  /**
   * Rendered after a remove or a buy, and also when the action matches neither, in which case the
   * list is left unchanged.
   */
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  /**
   * Request parameter holding the localized error text, set before error is rendered.
   */
  public static final String ERRORMESSAGE = "errorMsg";
  
  /**
   * localizeable Error message keys
   */
  protected static final String MSG_NO_GIFTLIST = "noGiftlist";
  /**
   * Keys into the UserMessages bundle; a renamed key needs a matching bundle entry.
   */
  protected static final String MSG_NOT_GIFTLIST_OWNER = "notGiftlistOwner";
  protected static final String MSG_EXCEPTION = "exception";

  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  // property: Profile
  RepositoryItem mProfile;
  public void setProfile(RepositoryItem pProfile)
       { mProfile = pProfile; }
  public RepositoryItem getProfile()
       { return mProfile; }

  //-------------------------------------
  // property: GiftlistManager
  GiftlistManager mGiftlistManager;
  /**
   * @beaninfo
   *   description: The Giftlist Manager component to use.
   */
  public void setGiftlistManager(GiftlistManager pGiftlistManager)  { mGiftlistManager = pGiftlistManager; }
  public GiftlistManager getGiftlistManager() {  return mGiftlistManager; }

  //-------------------------------------
  // property: GiftlistRepository
  Repository mGiftlistRepository;
  /**
   * @beaninfo
   *   description: The Giftlist Repository to use.
   */
  public void setGiftlistRepository(Repository pGiftlistRepository)  { mGiftlistRepository = pGiftlistRepository; }
  public Repository getGiftlistRepository() {  return mGiftlistRepository; }


  //-------------------------------------
  // property: Action
  String mAction;
  /**
   * This property specifies the action to carry out.
   * @beaninfo
   *   description: The action passed to droplet
   */
  public void setAction(String pAction) { mAction = pAction;  }
  public String getAction() { return mAction; }

  //-------------------------------------
  // property: GiftActionRemoveProperty
  String mGiftActionRemoveProperty = "remove";
  /**
   * @beaninfo
   *   description: The action for removing gift item
   */
  public void setGiftActionRemoveProperty(String pGiftActionRemoveProperty) { mGiftActionRemoveProperty = pGiftActionRemoveProperty;  }
  public String getGiftActionRemoveProperty() { return mGiftActionRemoveProperty; }

  //-------------------------------------
  // property: GiftActionBuyProperty
  String mGiftActionBuyProperty = "buy";
  /**
   * @beaninfo
   *   description: The action for buy gift item
   */
  public void setGiftActionBuyProperty(String pGiftActionBuyProperty) { mGiftActionBuyProperty = pGiftActionBuyProperty;  }
  public String getGiftActionBuyProperty() { return mGiftActionBuyProperty; }

  //-------------------------------------
  // property: ShoppingCart
  OrderHolder mShoppingCart;
  /**
   * Specifies the user's shopping cart.
   * @beaninfo
   *   description: The ShoppingCart component.
   */
  public void setShoppingCart(OrderHolder pShoppingCart)
       { mShoppingCart = pShoppingCart; }
  public OrderHolder getShoppingCart()
       { return mShoppingCart; }

  //-------------------------------------
  // property: Order
  public Order getOrder() {
        // With no shopping cart there is no order, so null is returned.
        if(getShoppingCart() != null)
           return getShoppingCart().getCurrent();
        return null;
   }
  //-------------------------------------
  // property: ShippingGroup
  ShippingGroup mShippingGroup;
  /**
   * Defaults to the first shipping group of the current order.
   */
  public void setShippingGroup(ShippingGroup pShippingGroup) {  mShippingGroup = pShippingGroup;  }
  public ShippingGroup getShippingGroup() {
    // Defaults to the first shipping group of the current order and stores it in the field, so
    // later calls keep that group even if the cart changes.
    if(mShippingGroup == null)
            mShippingGroup = (ShippingGroup)getOrder().getShippingGroups().get(0);
    return mShippingGroup;
  }

  //-------------------------------------
  /** 
   * Based on the Action, this methods removes an item from the gift list or buys
   *  an item off gift list.
   *
   * @param pRequest - DynamoHttpServletRequest
   * @param pResponse - DynamoHttpServletResponse
   * @exception IOException if an error occurs
   * @exception ServletException if an error occurs
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Both ids are read as plain objects and cast to String when used; other types throw
    // ClassCastException.
    Object pGiftlistId = pRequest.getObjectParameter(GIFTLISTID);
    Object pGiftitemId = pRequest.getObjectParameter(GIFTITEMID);
    GiftlistManager mgr = getGiftlistManager();

    if (pGiftlistId == null) {
      if (isLoggingError())
        logError("no Giftlist Id parameter");
    }
    // Without a gift id nothing is rendered, neither output nor error.
    if (pGiftitemId == null) {
      if (isLoggingError())
        logError("no Giftitem Id parameter");
    } 
    else { 
      try {
	RepositoryItem pGiftlist = mgr.getGiftlist((String)pGiftlistId);
	// An unknown list renders error with the noGiftlist message.
	if(pGiftlist == null) {
          String errMsg = 
            ResourceUtils.getMsgResource (MSG_NO_GIFTLIST, MY_RESOURCE_NAME, 
                                   sResourceBundle);
          pRequest.setParameter(ERRORMESSAGE, errMsg);
	  pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
	}else if( !(isGiftlistOwner((String)pGiftlistId)) ) {
          // A list the profile does not own renders error with the notGiftlistOwner message, and
          // no remove or buy is attempted.
          String errMsg = 
            ResourceUtils.getMsgResource(MSG_NOT_GIFTLIST_OWNER, 
                    MY_RESOURCE_NAME, sResourceBundle);
          pRequest.setParameter(ERRORMESSAGE, errMsg);
	  pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
	} else {
	  // Action names are compared ignoring case, so Remove matches the default remove.
	  if(getAction().equalsIgnoreCase(getGiftActionRemoveProperty())) {
	    mgr.removeItemFromGiftlist((String)pGiftlistId, (String)pGiftitemId);
	  } else if(getAction().equalsIgnoreCase(getGiftActionBuyProperty())) {
	    // Buying records the purchase against the cart's current order and the chosen shipping
	    // group, which defaults to the order's first group.
	    mgr.buyItemFromGiftlist((String)pGiftlistId, (String)pGiftitemId, getOrder(), getShippingGroup());
	  }
	  pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
	}
      } catch (CommerceException ce) {
        // Both catch blocks show the same generic exception message; the details go only to the
        // log.
        if (isLoggingError())
          logError(ce);
        String errMsg = 
            ResourceUtils.getMsgResource(MSG_EXCEPTION, MY_RESOURCE_NAME, 
                                  sResourceBundle);
          pRequest.setParameter(ERRORMESSAGE, errMsg);
        pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      } catch (RepositoryException re) {
        if (isLoggingError())
          logError(re);
        String errMsg = 
            ResourceUtils.getMsgResource(MSG_EXCEPTION, MY_RESOURCE_NAME, 
                                   sResourceBundle);
          pRequest.setParameter(ERRORMESSAGE, errMsg);
        pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      }
    }
  }

  //-------------------------------------
  /**
   * The profile owns the list if it is the giftlist owner, or, for a list
   * without owner, if the list is the profile's wishlist.
   */
  private boolean isGiftlistOwner(String pGiftlistId)
  {
    GiftlistManager mgr = getGiftlistManager();
    // The profile id is read from its id property and compared with the owner and the wishlist id.
    String id = (String)getProfile().getPropertyValue("id");
    String owner  = mgr.getGiftlistOwner(pGiftlistId);
    String wishlistId = mgr.getWishlistId(id); 
    // A list with an owner belongs only to that owner, compared ignoring case.
    if((owner != null)  && !(owner.equalsIgnoreCase(id))) 
      return false;
    // Example: with no owner and a wishlist id of wl1, list wl1 passes and list gl2 fails.
    if((owner == null)  && !(wishlistId.equalsIgnoreCase(pGiftlistId))) 
      return false;
    return true;
  }

}
