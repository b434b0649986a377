package atg.payment.avs;

import atg.core.util.Address;

import java.io.Serializable;

/**
 * Information needed to perform an address verification
 * on a particular address.
 *
 **/
public interface AddressVerificationItem extends Serializable
{

  /**
   * Class version string
   **/

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/AddressVerificationItem.java#2 $$Change: 768796 $";

  /**
   * Returns a shipping address for verification.
   **/

  public Address getShippingAddress ();

}
