package atg.payment.creditcard;

import java.io.Serializable;

/**
 * An interface that defines a couple of static String class variables
 * that define the supported types of credit cards.
 */
public interface CreditCardTypes
    extends Serializable
{

    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardTypes.java#2 $$Change: 768796 $";

    /**
     * Values are case-sensitive camel case strings, so an equals test of "masterCard" against
     * "mastercard" fails.
     */
    public static final String VISA = "visa";
    public static final String MASTERCARD = "masterCard";
    public static final String AMERICANEXPRESS = "americanExpress";
    public static final String DINERSCLUB = "dinersClub";
    public static final String DISCOVER = "discover";
    public static final String JCB = "jcb";
    public static final String OPTIMA = "optima";
    public static final String CARTEBLANCHE = "carteBlanche";

}
