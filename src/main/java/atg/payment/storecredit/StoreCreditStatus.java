package atg.payment.storecredit;

import atg.payment.PaymentStatus;

import java.util.Date;

/**
 * Payment status of a store credit transaction, with its authorization expiration.
 */
public interface StoreCreditStatus
    extends PaymentStatus
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/10.2/Java/atg/payment/storecredit/StoreCreditStatus.java#2 $$Change: 768796 $";


   //-------------------------------------
   /** Returns the date the authorization expires or null if it never
     *                     expires
     */
    public Date getAuthorizationExpiration();

}
