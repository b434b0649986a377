package atg.payment.instorepayment;

import atg.payment.PaymentStatus;

/**
 * This interface defines the API for instore payment processors to be 
 * compatible with the InStorePaymentManager component.  It is used 
 * to authorize the amount, to charge it to the amount associated and to charge credit
 * to the customer.
 */
public interface InStorePaymentProcessor 
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/instorepayment/InStorePaymentProcessor.java#2 $$Change: 791340 $";

    /**
     * Authorize the amount.
     * 
     * @param pInfo total amount to be charged for this authorization request
     * @return InStorePayment status
     */
    public PaymentStatus authorize(InStorePaymentInfo pInfo);

    /**
     * Debit or charge the authorized amount.
     * @param pInfo instorepayment information
     * @param pStatus The PaymentStatus object corresponding
     *        the result of successful authorization transaction for this order.
     * @return results of this debit request.
     */
    public PaymentStatus debit(
            InStorePaymentInfo pInfo, 
            PaymentStatus pStatus);

   
    /**
     * Credit the amount specified in the parameter.
     * @param pInfo instore payment information 
     * @param pStatus The PaymentStatus object corresponding
     *        the result of successful authorization transaction for this order.
     * @return results of this credit request.
     */
    public PaymentStatus credit(
            InStorePaymentInfo pInfo, 
            PaymentStatus pStatus);


    /**
     * Credit the amount specified in the parameter.
     * @param pInfo in store payment information
     * @return results of this credit request.
     */
    public PaymentStatus credit(InStorePaymentInfo pInfo);

}
