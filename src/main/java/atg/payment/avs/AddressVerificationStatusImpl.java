package atg.payment.avs;

import atg.payment.PaymentStatusImpl;

import java.util.Date;

/**
 * This class describes the status of a address verification.
**/

public class AddressVerificationStatusImpl
  extends PaymentStatusImpl
  implements AddressVerificationStatus
{

  /**
   * Class version string
   **/

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/AddressVerificationStatusImpl.java#2 $$Change: 768796 $";

  /**
   * Creates a new empty instance.
   **/

  public AddressVerificationStatusImpl()
  {
    super ();
  }

  /**
   * Creates an instance with values for all properties.
   **/

  public AddressVerificationStatusImpl
   (String transactionId,
    boolean transactionSuccess,
    String errorMessage,
    Date transactionTimestamp)
  {
    // The amount is always 0.0 for instances built here; setAmount can still change it later.
    super (transactionId,
           0.0,
           transactionSuccess,
           errorMessage,
           transactionTimestamp);
  }


}
