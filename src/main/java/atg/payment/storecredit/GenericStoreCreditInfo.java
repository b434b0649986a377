package atg.payment.storecredit;

/**
 *  This class contains all store credit information needed to authorize, debit, or credit.
 */
public class GenericStoreCreditInfo
    implements StoreCreditInfo
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/storecredit/GenericStoreCreditInfo.java#2 $$Change: 768796 $";

    //-------------------------------------
    /** ProfileId.  */
    private String  mProfileId = null;

    /** Get the profile id. */
    public String getProfileId()  { return mProfileId; }

    /** Set the profile id. */
    public void setProfileId(String pProfileId)  { mProfileId = pProfileId; }


    //-------------------------------------
    /** Store Credit Number.  */
    private String  mStoreCreditNumber = null;

    /** Get the Store credit number. */
    public String getStoreCreditNumber()  { return mStoreCreditNumber; }

    /** Set the Store credit number. */
    public void setStoreCreditNumber(String pStoreCreditNumber)  { mStoreCreditNumber = pStoreCreditNumber; }


    //-------------------------------------
    /** amount.  */
    private double  mAmount;

    /** Get the amount. */
    public double getAmount()  { return mAmount; }

    /** Set the amount. */
    public void setAmount(double pAmount)  { mAmount = pAmount; }


}
