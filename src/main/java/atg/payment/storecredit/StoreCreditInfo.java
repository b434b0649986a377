package atg.payment.storecredit;

import java.io.Serializable;

/**
 * This interface represents all store credits' information needed to authorize, 
 * debit or credit.
 */
public interface StoreCreditInfo
    extends Serializable
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/storecredit/StoreCreditInfo.java#2 $$Change: 768796 $";

    /** Get the profileId. */
    public String getProfileId();

    /** Get the storeCreditNumber. */
    public String getStoreCreditNumber();

    /** Get the amount. */
    public double getAmount();

}
