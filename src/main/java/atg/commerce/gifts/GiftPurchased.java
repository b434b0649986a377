package atg.commerce.gifts;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.repository.RepositoryItem;

/**
 * This message is sent when a gift has been purchased.
 * 
 */
public class GiftPurchased extends CommerceMessageImpl 
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftPurchased.java#2 $$Change: 768796 $";

  /**
   * Fixed serialization id; keep it unchanged while the fields stay compatible, so serialized
   * messages still deserialize.
   */
  static final long serialVersionUID = 528095699650987014L;
  /** Type of this message. */
  public static final String TYPE = "atg.commerce.gifts.GiftPurchased";

  /**
   * The message type is the fully qualified class name, held in TYPE so receivers can compare
   * against the constant.
   */
  public String getType() {
    return TYPE;
  }

  //-------------------------------------
  // "order" property
  //-------------------------------------

  private Order mOrder = null;

  /**
   * Gets the order object.
   * @return mOrder
   */
  public Order getOrder()
  {
    return mOrder; 
  }

  /**
   * Sets the order object.
   * @param pOrder - order
   */
  public void setOrder(Order pOrder)
  {
    mOrder = pOrder; 
  }

  //-------------------------------------
  // "profile" property
  //-------------------------------------

  private RepositoryItem mProfile = null;

  /**
   * Gets the profile repository item.
   * @return mProfile
   */
  public RepositoryItem getProfile()
  {
    return mProfile; 
  }

  /**
   * Sets the profile repository item
   * @param pProfile - profile
   */
  public void setProfile(RepositoryItem pProfile)
  {
    mProfile = pProfile; 
  }

  /**
   * Gets the profileId
   * @return profileId
   */
  public String getProfileId()
  {
    // A message with no profile set gives a null id instead of throwing.
    if (mProfile != null) {
      return mProfile.getRepositoryId();
    }
    return null;
  }

  //-------------------------------------
  // "item" property
  //-------------------------------------

  private CommerceItem mItem = null;

  /**
   * Gets the commerceItem object.
   * @return mItem
   */
  public CommerceItem getItem()
  {
    return mItem; 
  }

  /**
   * Sets the commerceItem object.
   * @param pItem - commerce item.
   */
  public void setItem(CommerceItem pItem)
  {
    mItem = pItem; 
  }

  //-------------------------------------
  /** 
   * Returns a String that describes the object.
   * @return string
   */
  public String toString() 
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Gift purchased: "+getId()+ " from source: "+getSource());
    sb.append("\nProfile:      "+getProfile());
    sb.append("\nOrder:\n");
    // With no order set, the else branch appends the literal text null; otherwise the order's own
    // toString is included in full.
    if (getOrder() != null) {
      sb.append(getOrder().toString());
    } else {
      sb.append(getOrder());
    }
    
    // appendBaseToString receives the buffer, and its result is the returned text.
    return appendBaseToString(sb);
  }
}
