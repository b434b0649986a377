package atg.payment.storecredit;

import atg.payment.PaymentStatus;

/** This interface describes the behavior a payment processor
  * has to support to be able to decrease the authorized amount of an
  * already authorized store credit. This is necessary, for example, if
  * after a store credit has been authorized, the order is modified or
  * cancelled before the store credit is debited.
  */
public interface DecreaseStoreCreditAuthorizationProcessor {
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/storecredit/DecreaseStoreCreditAuthorizationProcessor.java#2 $$Change: 768796 $";

    /** Modifies the authorized amount of an existing store credit
      *                     authorization.
      * @param pInfo The desired new store credit
      *              authorization amount and other store credit information.
      *              Note that the pInfo object identifies
      *              the existing authorized store credit's information.
      * @param pParameters A reference to a payment status identifying the
      * authorization details for this decrease authorization order.
      */
    public StoreCreditStatus decreaseAuthorization(StoreCreditInfo pInfo, PaymentStatus pParameters);
}
