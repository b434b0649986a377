package atg.payment.giftcertificate;

import atg.payment.PaymentStatus;

/**
 * This interface defines the API a gift certificate processor
 * must support to be compatible with the
 * GiftCertificatePaymentManager component.  It is used to authorize
 * a gift certificate, debit gift certificate funds from an authorized
 *  gift certificate and to charge a gift certificate credit to the
 * given gift certificate.
 */
public interface GiftCertificateProcessor 
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/giftcertificate/GiftCertificateProcessor.java#2 $$Change: 768796 $";

    /**
     * Verify the validity of a gift certificate number and to set the amount to
     * be charged.
     * @param pInfo Gift certificate information for this authorization request.
     * @return gift certificate status.
     */
    public GiftCertificateStatus authorize(GiftCertificateInfo pInfo);


   /** Expire the gift certificate authorization.
     * @param pInfo The gift certificate information needed to identify the authorization to
     *  be expired.
     * @return gift certificate status.
     */
    public GiftCertificateStatus expireAuthorization(GiftCertificateInfo pInfo);


    /**
     * Debit or charge a gift certificate authorization to an existing gift certificate.
     * @param pInfo Gift certificate information needed for this debit.
     * @param pAuthorizationStatus Results of initial authorization for this order.
     * @return results of this debit request.
     */
    public GiftCertificateStatus debit(
            GiftCertificateInfo        pInfo,
            PaymentStatus         pAuthorizationStatus
            );

   
    /**
     * Credit the amount specified in the parameter.
     * @param pInfo Gift certificate information to be credited.
     * @param pAuthorizationStatus The PaymentStatus object corresponding to the
     *        results of the previous successful debit for this order.
     * @return results of this credit request.
     */
    public GiftCertificateStatus credit(
            GiftCertificateInfo         pInfo,
            PaymentStatus         pAuthorizationStatus
            );

  
    /**
      * Credit the amount specified for a gift certificate with no effective
      *  expiration date.
     * @param pInfo Gift certificate information to be credited.
     * @return results of this credit request.
      */
    public GiftCertificateStatus credit(GiftCertificateInfo       pInfo);

}
