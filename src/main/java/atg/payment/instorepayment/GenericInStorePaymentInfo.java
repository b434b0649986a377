package atg.payment.instorepayment;

/**
 * This class contains all instore payment information needed to authorize, 
 * debit or credit.
 */
public class GenericInStorePaymentInfo
    implements InStorePaymentInfo
{
    //-------------------------------------
    /** Class version string. */
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/payment/instorepayment/GenericInStorePaymentInfo.java#2 $$Change: 791340 $";

    //-------------------------------------
    /** Instore payment Amount.  */
    private double  mAmount;

    /** Get the amount. */
    public double getAmount()  { return mAmount; }

    /** Set the amount. */
    public void setAmount(double pAmount)  { mAmount = pAmount; }

}
