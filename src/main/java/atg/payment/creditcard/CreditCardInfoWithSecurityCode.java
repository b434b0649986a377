package atg.payment.creditcard;

/**
 * A credit card info that also provides a Security Code, which is a code
 * embossed somewhere on the back of a credit card.
 */
public interface CreditCardInfoWithSecurityCode
    extends CreditCardInfo
{
    /**
     * revision
     **/
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardInfoWithSecurityCode.java#2 $$Change: 768796 $";


    /**
     * Returns  credit card security code
     * @return  the string represnting the security code
     */
    public String getSecurityCode();

}
