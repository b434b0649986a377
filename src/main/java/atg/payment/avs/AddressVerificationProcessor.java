package atg.payment.avs;

/**
 * Performs address verification.
 *
 **/
public interface AddressVerificationProcessor
{

 /**
  * Class version string
  **/

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/AddressVerificationProcessor.java#2 $$Change: 768796 $";

  /**
   * The method used to actually do the AVS process.
   * @param pInfo the address verification info object.
   **/

  public AddressVerificationStatus verifyAddress 
    (AddressVerificationInfo pInfo);


}
