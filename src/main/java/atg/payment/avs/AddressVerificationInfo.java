package atg.payment.avs;

import atg.core.util.Address;

import java.io.Serializable;

/**
 * Information needed to perform an address verification
 * on a particular address.
 * <P>
 * In general, this class stores the addresses to be verified
 * in <code>Address</code> objects and an array of
 * address verification items.
 *
 **/
public interface AddressVerificationInfo extends Serializable
{

  /**
   * Class version string
   **/

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/AddressVerificationInfo.java#2 $$Change: 768796 $";

  /**
   * Returns an ID unique to the payment.
   **/

  public String getPaymentId ();

  /**
   * returns the address object representing the address.
   **/
  public Address getAddress1();
  
  /**
   * returns the address object representing the address.
   **/
  public Address getAddress2();
  
  /** 
   * Gets the array of address verification items.
   **/
  public AddressVerificationItem[] getAddressVerificationItems ();
  
  /** 
   * Gets a particular address verification item.
   **/
  public AddressVerificationItem getAddressVerificationItem (int pIndex);
  

}
