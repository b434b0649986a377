package atg.payment.instorepayment;

import java.io.Serializable;

/**
 * This interface represents all instore payment information needed to authorize, debit,
 * or credit.
 */
public interface InStorePaymentInfo
    extends Serializable
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/instorepayment/InStorePaymentInfo.java#2 $$Change: 791340 $";

    /** Get the amount. */
    public double getAmount();

}
