package atg.commerce.pricing;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.web.messaging.UserMessage;

/**
 * A PricingMessage sets the <code>JMS Type</code> of the JMS message according to 
 * the UserMessage <code>identifier</code> property.  If no such property 
 * value is provided, then the default <code>JMS Type</code> is used.
 */
public class PricingMessage
       extends CommerceMessageImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingMessage.java#2 $$Change: 768796 $";

  //-----------------------------------
  //-----------------------------------
  //  constants
  //-----------------------------------
  //-----------------------------------
  
  /**
   * The prefix used when building the JMS Type property from the 
   * UserMessage's identifier property.
   */
  public final static String JMS_TYPE_PREFIX = "atg.commerce.pricing.";

  /**
   * The default JMS Type to set if no identifier property is provided 
   * within the provided UserMessage.
   */
  public final static String DEFAULT_JMS_TYPE = "PricingMessage";

  /**
   * Fixed so that serialized messages stay compatible while the fields of this class are
   * unchanged.
   */
  private final static long serialVersionUID = 1L;

  //-----------------------------------
  //-----------------------------------
  //  Property: Type
  //-----------------------------------
  //-----------------------------------

  /**
   * Overrides getType()
   *
   * @return a string describing the type of this PricingMessage.
   */
  public String getType()
  {
    // Try to get the type from the user message.  If
    // the user message is not available or doesn't contain
    // the identifier, then build the type string using the
    // default.            
    UserMessage userMessage = this.getUserMessage();
    // A missing user message and a missing identifier both fall through to the default type.
    if (userMessage != null) {
      String id = userMessage.getIdentifier();
      if (id != null) { 
        // An identifier of "ItemAdded", for example, gives the type
        // "atg.commerce.pricing.ItemAdded". The value is read through getUserMessage, so subclass
        // overrides apply.
        return JMS_TYPE_PREFIX + id;
      }
    }

    // The default type also carries the prefix, giving "atg.commerce.pricing.PricingMessage".
    return JMS_TYPE_PREFIX + DEFAULT_JMS_TYPE;
  }

  //-----------------------------------
  //-----------------------------------
  //  Property: UserMessage
  //-----------------------------------
  //-----------------------------------
  
  /**
   * The object that contains content that is presented to the user.
   */
  protected UserMessage mUserMessage = null;
  
  /**
   * Set the UserMessage
   */
  public void setUserMessage(UserMessage pUserMessage) {
    mUserMessage = pUserMessage;
  }
  
  /**
   * Get the UserMessage
   */
  public UserMessage getUserMessage() {
    return mUserMessage;
  }

}
