package atg.payment.creditcard;

import atg.payment.PaymentStatus;

/**
 * An interface that defines a method used to decrease an existing credit card authorization
 * amount of a given credit card order.
 */
public interface DecreaseCreditCardAuthorizationProcessor
{
    /**
     * A separate interface, so a processor opts in by implementing it. The amount is the decrease,
     * not the new total. The authorization is found by the status's transactionId. An unsupported
     * processor returns success false instead of throwing.
     */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/DecreaseCreditCardAuthorizationProcessor.java#2 $$Change: 768796 $";

    /**
     * Attempts to decrease the amount authorized for pCreditCardInfo by the amount specified in
     * pCreditCardInfo's <code>amount</code> property.
     *
     * This operation will involve targeting the authorization entity with the authorization ID
     * specified in pPaymentStatus's <code>transactionId</code> property and updating it to reflect
     * the decreased authorization amount.
     *
     * If a processor does not support this method then subclasses should implement it to return 
     * the transaction success value as <code>false</code>.
     *
     * @param pCreditCardInfo - credit card information containing the
     * amount by which to decrease the authorization.
     * @param pPaymentStatus - the previously generated credit card status containing
     * authorization information.
     *
     * @return a CreditCardStatus object containing information related to the success
     * or failure of the attempt.
     */
    public CreditCardStatus decreaseAuthorization(CreditCardInfo pCreditCardInfo,
                                                  PaymentStatus pPaymentStatus);
}
