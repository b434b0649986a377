package atg.commerce.order;

//---------------------------------------------
/**
 * <p>This interface provides methods which must be implemented by classes that should implement
 * the behavior of an EmailAddressContainer.  Objects of this type contain an emailAddress object
 */

public interface EmailAddressContainer {
  
  /**
   * Sets the emailAddress associated with the Object implementating the EmailAddressContainer interface
   **/
  public void setEmailAddress(String pEmailAddress);
  
  /**
   * This returns the address last set by setEmailAddress, or null when none has been set.
   */
  public String getEmailAddress();

  //---------------------------------------------
  /**
	 * Version information
   **/
  
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/EmailAddressContainer.java#2 $$Change: 768796 $";

  
}
