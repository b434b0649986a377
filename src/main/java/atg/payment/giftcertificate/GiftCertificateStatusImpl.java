package atg.payment.giftcertificate;

import atg.payment.PaymentStatusImpl;

import java.util.Date;

/**
 * This class contains all the status of a gift certificate requested from a
 * GiftCertificateProcessor.
 */
public class GiftCertificateStatusImpl
    extends PaymentStatusImpl
    implements GiftCertificateStatus
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/giftcertificate/GiftCertificateStatusImpl.java#2 $$Change: 768796 $";

    //-------------------------------------
    // Constructors
    //-------------------------------------
    /**
     * Constructs a new GiftCertificate Status.
     */
    public GiftCertificateStatusImpl()
    {
    }

    /**
     * Constructs a new GiftCertificate Status.
     * @param pTransactionId the transaction id
     * @param pAmount the transaction amount
     * @param pTransactionSuccess whether the transaction succeeded
     * @param pErrorMessage the error message, if any
     * @param pTransactionTimestamp the time of the transaction
     * @param pAuthorizationExpiration the date the authorization expires
     */
    public GiftCertificateStatusImpl(
         String pTransactionId,
         double pAmount,
         boolean pTransactionSuccess,
         String pErrorMessage,
         Date pTransactionTimestamp,
         Date pAuthorizationExpiration
         ) 
    {
        // Java requires the superclass constructor to run first. The null initializer of
        // mAuthorizationExpiration runs after it returns, so the assignment below is the value
        // that remains.
        super(pTransactionId, pAmount, pTransactionSuccess, pErrorMessage, pTransactionTimestamp);
        // A null expiration means the authorization never expires. The Date reference is stored as
        // given, not copied.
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
     * Lets a status built with the no-argument constructor gain an expiration later. Passing null
     * marks it as never expiring.
     */
    public void setAuthorizationExpiration(Date pAuthorizationExpiration)  {
        mAuthorizationExpiration = pAuthorizationExpiration;
    }


}
