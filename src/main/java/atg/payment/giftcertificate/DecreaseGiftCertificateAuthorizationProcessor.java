package atg.payment.giftcertificate;

import atg.payment.PaymentStatus;

/** This interface describes the behavior a payment processor
  * has to support to be able to decrease the authorized amount of an
  * already authorized gift certificate. This is necessary, for example, if
  * after a gift certificate has been authorized, the order is modified or
  * cancelled before the gift certificate is debited.
  */
public interface DecreaseGiftCertificateAuthorizationProcessor {
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/giftcertificate/DecreaseGiftCertificateAuthorizationProcessor.java#2 $$Change: 768796 $";

    /** Modifies the authorized amount of an existing gift
      *                     certificate authorization.
      * @param pInfo The desired new gift certificate
      *              authorization amount and other gift certificate information.
      *              Note that the pInfo object identifies
      *              the existing authorized gift certificate's information.
      * @param pParameters A reference to a payment status identifying the
      * authorization details for this decrease authorization order.
      */
    public GiftCertificateStatus decreaseAuthorization(GiftCertificateInfo pInfo, PaymentStatus pParameters);
}
