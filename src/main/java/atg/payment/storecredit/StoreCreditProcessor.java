package atg.payment.storecredit;

import atg.payment.PaymentStatus;

/**
 * This interface defines the API a store credit processor
 * must support to be compatible with the
 * StoreCreditPaymentManager component.  It is used to authorize
 * a store credit, debit store credit funds from an authorized
 *  store credit and to charge a store credit credit to the
 * given store credit.
 */
public interface StoreCreditProcessor
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/storecredit/StoreCreditProcessor.java#2 $$Change: 768796 $";

    /**
     * Verify the validity of a store credit number and to set the amount to
     * be charged.
     * @param pInfo Store credit information for this authorization request.
     * @return store credit status.
     */
    public StoreCreditStatus authorize(StoreCreditInfo pInfo);


   /** Expire the store credit authorization.
     * @param pInfo The store credit information needed to identify the authorization to
     *  be expired.
     * @return store credit status.
     */
    public StoreCreditStatus expireAuthorization(StoreCreditInfo pInfo);


    /**
     * Debit or charge a store credit authorization to an existing store credit.
     * @param pInfo Store credit information needed for this debit.
     * @param pAuthorizationStatus Results of initial authorization for this order.
     * @return results of this debit request.
     */
    public StoreCreditStatus debit(
            StoreCreditInfo        pInfo,
            PaymentStatus          pAuthorizationStatus
            );

   
    /**
     * Credit the amount specified in the parameter.
     * @param pInfo Store credit information to be credited.
     * @param pAuthorizationStatus The PaymentStatus object corresponding to the
     *        results of the previous successful debit for this order.
     * @return results of this credit request.
     */
    public StoreCreditStatus credit(
            StoreCreditInfo             pInfo,
            PaymentStatus               pAuthorizationStatus
            );

  
    /**
      * Credit the amount specified for a store credit with no effective
      *  expiration date.
     * @param pInfo Store credit information to be credited.
     * @return results of this credit request.
      */
    public StoreCreditStatus credit(StoreCreditInfo       pInfo);

}
