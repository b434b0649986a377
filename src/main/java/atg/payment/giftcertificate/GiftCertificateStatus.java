package atg.payment.giftcertificate;

import atg.payment.PaymentStatus;

import java.util.Date;

/**
 * Payment status of a gift certificate transaction, with its authorization expiration.
 */
public interface GiftCertificateStatus
    extends PaymentStatus
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/10.2/Java/atg/payment/giftcertificate/GiftCertificateStatus.java#2 $$Change: 768796 $";


   //-------------------------------------
   /** Returns the date the authorization expires or null if it never
     *                     expires
     */
    public Date getAuthorizationExpiration();

}
