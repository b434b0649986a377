package atg.ticketing;

import atg.nucleus.GenericService;

/**
 * This class provides repository item property names involved in
 * outbound message creation.
 * 
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/OutboundMessageActivityPropertyManager.java#2 $$Change: 768806 $ 
 */
public class OutboundMessageActivityPropertyManager
  extends GenericService
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/OutboundMessageActivityPropertyManager.java#2 $$Change: 768806 $";


  // property: channelPropertyName
  String mChannelPropertyName = "channel";

  /** Returns the channelPropertyName property **/
  public String getChannelPropertyName () {
    // Defaults to "channel". The getters return whatever name was last set, including null,
    // because no setter checks its argument.
    return (mChannelPropertyName);
  }


  /** Sets the channelPropertyName property **/
  public void setChannelPropertyName (String pChannelPropertyName) {
    mChannelPropertyName = pChannelPropertyName;
  }


  // fromAddressPropertyName
  String mFromAddressPropertyName = "fromAddress";

  /**
   * Get the name of the outboundMessage property which holds the from address of the message.<p>
   */
  public String getFromAddressPropertyName () {
    return mFromAddressPropertyName;
  }


  /**
   * Set the name of the outboundMessage property which holds the from address of the message.<p>
   */
  public void setFromAddressPropertyName (String pFromAddressPropertyName) {
    // Setters overwrite the defaults as given. A configured name has to match the property on the
    // outbound message item descriptor that callers read through it.
    mFromAddressPropertyName = pFromAddressPropertyName;
  }




  // due time
  String mDueTimePropertyName = "dueTime";
  
  /**
   * Get the name of the outboundMessage property which holds the due time when the message should be sent.<p>
   */
  public String getDueTimePropertyName () {
    return mDueTimePropertyName;
  }
  
  
  /**
   * Set the name of the outboundMessage property which holds the due time when the message should be sent.<p>
   */
  public void setDueTimePropertyName (String pDueTimePropertyName) {
    mDueTimePropertyName = pDueTimePropertyName;
  }
  
  /**
   * Name of the property which tells whether the message has attachments
   */
  
  protected String mHasAttachmentsPropertyName = "hasAttachments";
  
  /**
   * Returns the mHasAttachmentsPropertyName property
   * @return the mHasAttachmentsPropertyName property
   */
  
  public String getHasAttachmentsPropertyName ()
  {
    // Unlike the other names, this field is protected, so subclasses can read or replace it
    // directly without going through the setter.
    return mHasAttachmentsPropertyName;
  }
  
  /**
   * Sets the mHasAttachmentsPropertyName property
   * @param pHasAttachmentsPropertyName the new value for the property
   */
  
  public void setHasAttachmentsPropertyName (String pHasAttachmentsPropertyName)
  {
    mHasAttachmentsPropertyName = pHasAttachmentsPropertyName;
  }
  
}
