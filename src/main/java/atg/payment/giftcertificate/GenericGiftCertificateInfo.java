package atg.payment.giftcertificate;

/**
 * This class contains all gift certificate information needed to authorize, debit, or credit.
 */
public class GenericGiftCertificateInfo
    implements GiftCertificateInfo
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/giftcertificate/GenericGiftCertificateInfo.java#2 $$Change: 768796 $";

    //-------------------------------------
    /** ProfileId.  */
    private String  mProfileId = null;

    /** Get the profile id. */
    public String getProfileId()  { return mProfileId; }

    /** Set the profile id. */
    public void setProfileId(String pProfileId)  { mProfileId = pProfileId; }


    //-------------------------------------
    /** Gift Certificate Number.  */
    private String  mGiftCertificateNumber = null;

    /** Get the gift certificate number. */
    public String getGiftCertificateNumber()  { return mGiftCertificateNumber; }

    /** Set the gift certificate number. */
    public void setGiftCertificateNumber(String pGiftCertificateNumber)  { mGiftCertificateNumber = pGiftCertificateNumber; }


    //-------------------------------------
    /** amount.  */
    private double  mAmount;

    /** Get the amount. */
    public double getAmount()  { return mAmount; }

    /** Set the amount. */
    public void setAmount(double pAmount)  { mAmount = pAmount; }


}
