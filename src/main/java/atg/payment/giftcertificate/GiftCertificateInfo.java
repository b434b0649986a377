package atg.payment.giftcertificate;

import java.io.Serializable;

/**
 * This interface represents all gift certificates' information needed to authorize, debit,
 *  or credit.
 */
public interface GiftCertificateInfo
    extends Serializable
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/giftcertificate/GiftCertificateInfo.java#2 $$Change: 768796 $";

    /** Get the profileId. */
    public String getProfileId();

    /** Get the giftCertificateNumber. */
    public String getGiftCertificateNumber();

    /** Get the amount. */
    public double getAmount();

}
