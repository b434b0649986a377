package atg.payment.creditcard;

import atg.core.util.Address;

import java.io.Serializable;

/**
 * An informational interface which describes the abstracted set of
 * data which is required for most credit card processing.
 */
public interface BasicCreditCardInfo
    extends Serializable
{
    /**
     * Expiration parts and the currency code are plain strings with no format or range rule here.
     * Because this interface extends Serializable, an implementation's state is expected to
     * serialize.
     */
    public static String CLASS_VERSION =  "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/BasicCreditCardInfo.java#2 $$Change: 768796 $";

    /**
     * Returns the Payment ID
     */
    public String getPaymentId();

    /**
     * returns the amount to be processed
     */
    public double getAmount();

    /**
     * Returns the credit card number.
     */
    public String getCreditCardNumber();

    /**
     * Returns the credit card type.
     */
    public String getCreditCardType();

    /**
     * Returns the expiration month.
     */
    public String getExpirationMonth();

    /**
     * Returns the expiration day of month.
     */
    public String getExpirationDayOfMonth();

    /**
     * Returns the expiration year.
     */
    public String getExpirationYear();

    /**
     * Returns the currency code.
     */
    public String getCurrencyCode();

    /**
     * Returns the billing address.
     */
    public Address getBillingAddress();

}
