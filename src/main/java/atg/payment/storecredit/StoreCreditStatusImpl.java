package atg.payment.storecredit;

import atg.payment.PaymentStatusImpl;

import java.util.Date;

/**
 * This class contains all the status of a store credit requested from a
 * StoreCreditProcessor.
 */
public class StoreCreditStatusImpl
    extends PaymentStatusImpl
    implements StoreCreditStatus
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/storecredit/StoreCreditStatusImpl.java#2 $$Change: 768796 $";

    //-------------------------------------
    // Constructors
    //-------------------------------------
    /**
     * Constructs a new StoreCredit Status.
     */
    public StoreCreditStatusImpl()
    {
    }

    /**
     * Constructs a new StoreCredit Status.
     * @param pTransactionId the transaction id
     * @param pAmount the transaction amount
     * @param pTransactionSuccess whether the transaction succeeded
     * @param pErrorMessage the error message, if any
     * @param pTransactionTimestamp the time of the transaction
     * @param pAuthorizationExpiration the date the authorization expires
     */
    public StoreCreditStatusImpl(
         String pTransactionId,
         double pAmount,
         boolean pTransactionSuccess,
         String pErrorMessage,
         Date pTransactionTimestamp,
         Date pAuthorizationExpiration
         ) 
    {
        // The superclass constructor must come first. The null initializer of
        // mAuthorizationExpiration runs once it returns, so the assignment that follows overwrites
        // that default.
        super(pTransactionId, pAmount, pTransactionSuccess, pErrorMessage, pTransactionTimestamp);
        // Null here means the authorization never expires. The caller's Date is kept by reference
        // rather than copied.
        mAuthorizationExpiration = pAuthorizationExpiration;
    }



    //-------------------------------------
    // Member variables
    //-------------------------------------
    private Date mAuthorizationExpiration = null;

    //-------------------------------------
    // Accessors
    //-------------------------------------
    public Date getAuthorizationExpiration()  { return mAuthorizationExpiration; }
    /**
     * Used after the no-argument constructor to set the expiration. Null restores the
     * never-expires meaning.
     */
    public void setAuthorizationExpiration(Date pAuthorizationExpiration)  {
        mAuthorizationExpiration = pAuthorizationExpiration;
    }


}
