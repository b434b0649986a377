package atg.payment.creditcard;

import atg.payment.PaymentStatus;

import java.util.Date;

/**
 * An interface which extends from <code>PaymentStatus</code>. It represents
 * the status of a transaction attempt against a credit card. If a transaction 
 * was successful, the authorization expiration field indicates the time at which 
 * the authorization will no longer be valid. A value of null signifies that the
 * authorization does not expire.
 */
public interface CreditCardStatus
    extends PaymentStatus
{
    /**
     * A null authorization expiration means the authorization never expires, not that it is
     * unknown. The AVS code and its descriptive result are separate values, so a status can carry
     * a code without text.
     */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardStatus.java#2 $$Change: 768796 $";

    /**
     * The time at which the authorization will expire. Null signifies
     * that the authorization does not expire.
     */
    public Date getAuthorizationExpiration();

    /**
     * Returns the AVS code resulting from the processing of the <code>CreditCardInfo</code>
     */
    public String getAvsCode();

    /**
     * Returns the AVS  descriptive result from the processing of the <code>CreditCardInfo</code>
     */
    public String getAvsDescriptiveResult();


} // end CreditCardStatus
