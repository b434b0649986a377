package atg.payment.creditcard;

import atg.payment.PaymentStatusImpl;

import java.util.Date;

/**
* This class represents the status of a transaction attempt against a
* credit card.  If a transaction was successful, the
* authorizationExpiration field indicates the time at which the
* authorization will no longer be valid.  A value of null signifies
* that the authorization does not expire.
*/
public class CreditCardStatusImpl
    extends PaymentStatusImpl
    implements CreditCardStatus
{
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardStatusImpl.java#2 $$Change: 768796 $";

    /**
     * Leaves expiration, AVS code and description null. A null expiration reads as an
     * authorization that does not expire.
     */
    public CreditCardStatusImpl() 
    {
    }

    public CreditCardStatusImpl(String pTransactionId, 
				double pAmount, 
				boolean pTransactionSuccess,
				String pErrorMessage, 
				Date pTransactionTimestamp,
				Date pAuthorizationExpiration) 
    {
	super (pTransactionId,
	       pAmount, 
	       pTransactionSuccess,
	       pErrorMessage,  
	       pTransactionTimestamp);
           // This constructor sets only the expiration in this class. The AVS code and description
           // stay null until their setters are called.
           mAuthorizationExpiration = pAuthorizationExpiration;
    }


    //------------------------------ 
    // autorizationExpiration property
    //------------------------------ 
    private Date mAuthorizationExpiration = null;
    public Date getAuthorizationExpiration() { return mAuthorizationExpiration; }
    public void setAuthorizationExpiration(Date pAuthorizationExpiration) {
	mAuthorizationExpiration = pAuthorizationExpiration; }
  
    //------------------------------ 
    // avsCode property
    //------------------------------ 
    private String mAvsCode = null;
    public String getAvsCode() { return mAvsCode; }
    public void setAvsCode(String pAvsCode) { mAvsCode = pAvsCode; }
 
    //------------------------------ 
    // AvsDescriptiveResult property
    //------------------------------ 
    private String mAvsDescriptiveResult = null;
    public String getAvsDescriptiveResult() { return mAvsDescriptiveResult; }
    /**
     * Independent of avsCode: setting the code never fills this in.
     * AuthorizationAddressVerificationStatus.getAvsDescriptiveValue maps a code to its text.
     */
    public void setAvsDescriptiveResult(String pAvsDescriptiveResult) { 
        mAvsDescriptiveResult = pAvsDescriptiveResult; 
    }
 

}
