/*
 * Holds the card data that a processor needs as plain mutable fields, with one getter and setter
 * pair for each property that BasicCreditCardInfo declares. Nothing is validated or converted.
 * Each setter stores the value or reference exactly as given, and each getter returns it. Every
 * reference field starts null and the amount starts at 0.0, so callers must set what a processor
 * reads before passing the object on.
 */
package atg.payment.creditcard;

import atg.core.util.Address;

/**
 * A very basic implementation of the BasicCreditCardInfo interface.
 */
public class BasicCreditCardInfoImpl
    implements BasicCreditCardInfo
{
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/BasicCreditCardInfoImpl.java#2 $$Change: 768796 $";

    //------------------------------------------
    // property: paymentId
    //------------------------------------------
    private String mPaymentId = null;
    public String getPaymentId() {
        return mPaymentId;
    }
    public void setPaymentId(String pPaymentId) {
        mPaymentId = pPaymentId;
    }

    //------------------------------------------
    // property: amount to be debited/credited
    //------------------------------------------
    private double mAmount; 
    /**
     * The value is a double, so amounts carry binary floating-point rounding. For example, 0.1 +
     * 0.2 is stored as 0.30000000000000004.
     */
    public double getAmount() {
	return mAmount;
    }
    public void setAmount(double pAmount) {
        mAmount = pAmount;
    }

    //------------------------------------------
    // property: creditCardNumber
    //------------------------------------------
    private String mCreditCardNumber = null;
    public String getCreditCardNumber() {
        return mCreditCardNumber;
    }
    /**
     * The number is kept exactly as passed, including any spaces or dashes. No check-digit, length
     * or type check happens here.
     */
    public void setCreditCardNumber(String pCreditCardNumber) {
        mCreditCardNumber = pCreditCardNumber;
    }

    //------------------------------------------
    // property: creditCardType
    //------------------------------------------
    private String mCreditCardType = null;
    public String getCreditCardType() {
        return mCreditCardType;
    }
    /**
     * The type is not compared with the card number or any known list, so any string is accepted.
     */
    public void setCreditCardType(String pCreditCardType) {
        mCreditCardType = pCreditCardType;
    }

    //------------------------------------------
    // property: expirationMonth
    //------------------------------------------
    private String mExpirationMonth = null;
    public String getExpirationMonth() {
        return mExpirationMonth;
    }
    /**
     * The expiration parts are strings stored unparsed, so "07" and "7" stay distinct and
     * out-of-range values such as "13" are accepted.
     */
    public void setExpirationMonth(String pExpirationMonth) {
        mExpirationMonth = pExpirationMonth;
    }

    //------------------------------------------
    // property: expirationDayOfMonth
    //------------------------------------------
    private String mExpirationDayOfMonth = null;
    public String getExpirationDayOfMonth() {
        return mExpirationDayOfMonth;
    }
    public void setExpirationDayOfMonth(String pExpirationDayOfMonth) {
        mExpirationDayOfMonth = pExpirationDayOfMonth;
    }

    //------------------------------------------
    // property: expirationYear
    //------------------------------------------
    private String mExpirationYear= null;
    public String getExpirationYear() {
        return mExpirationYear;
    }
    public void setExpirationYear(String pExpirationYear) {
        mExpirationYear= pExpirationYear;
    }

    //------------------------------------------
    // property: currencyCode
    //------------------------------------------
    private String mCurrencyCode= null;
    public String getCurrencyCode() {
        return mCurrencyCode;
    }
    /**
     * No format check is applied, so a null or unknown currency code is stored unchanged.
     */
    public void setCurrencyCode(String pCurrencyCode) {
        mCurrencyCode= pCurrencyCode;
    }

    //------------------------------------------
    // property: billingAddress
    //------------------------------------------
    private Address mBillingAddress =  null;
    public Address getBillingAddress() {
        return mBillingAddress;
    }
    /**
     * The Address reference is kept rather than copied, so later changes to that object show
     * through getBillingAddress.
     */
    public void setBillingAddress(Address pBillingAddress) {
        mBillingAddress = pBillingAddress;
    }

} // end of BasicCreditCardInfoImpl class
