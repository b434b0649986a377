package atg.payment.avs;

import atg.payment.PaymentStatus;

/**
 * Represents the status of an address verification. Includes a flag
 * (transactionSuccess) that indicates whether or not the address was valid.
 * Also includes an error message in the case errors occur.
 *
 **/

public interface AddressVerificationStatus extends PaymentStatus
{

  /**
   * Class version string
   **/

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/AddressVerificationStatus.java#2 $$Change: 768796 $";

}
