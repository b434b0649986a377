/*
 * Maps single-letter address verification codes to localized descriptions. The descriptions are
 * loaded once, at class initialization, from a resource bundle chosen by the licensed default
 * locale. The class is abstract and implements CreditCardStatus, so subclasses supply the status
 * data and call getAvsDescriptiveValue to turn a code into its message. The map is static and
 * shared by every instance; it is filled only in the static block and only read after that.
 */
package atg.payment.creditcard;

import atg.service.dynamo.LangLicense;

import java.util.Hashtable;
import java.util.ResourceBundle;

public abstract class AuthorizationAddressVerificationStatus
	implements CreditCardStatus
{
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/AuthorizationAddressVerificationStatus.java#2 $$Change: 768796 $";

    //-------------
    // Constants
    //-------------

    static final String RESOURCE_NAME = "atg.payment.creditcard.CreditCardResources";

    //-------------
    // Statics
    //-------------

    /**
     * The localized resources.
     */
    private static ResourceBundle sResourceBundle =
	ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

    //-------------------------------------
    // AVS code to descriptive message map
    //-------------------------------------

    private static Hashtable mResult = new Hashtable(13);
    /**
     * If any of these ten keys is absent from the bundle, getString throws
     * MissingResourceException and the class fails to initialize.
     */
    static
    {
        mResult.put("A", sResourceBundle.getString("resultA"));
        mResult.put("E", sResourceBundle.getString("resultE"));
        mResult.put("N", sResourceBundle.getString("resultN"));
        mResult.put("R", sResourceBundle.getString("resultR"));
        mResult.put("S", sResourceBundle.getString("resultS"));
        mResult.put("U", sResourceBundle.getString("resultU"));
        mResult.put("W", sResourceBundle.getString("resultW"));
        mResult.put("X", sResourceBundle.getString("resultX"));
        mResult.put("Y", sResourceBundle.getString("resultY"));
        mResult.put("Z", sResourceBundle.getString("resultZ"));
    }


    //-----------------------------------
    // property: avsDescriptiveValue
    //-----------------------------------
    public String getAvsDescriptiveValue(String pAvsCode) 
    {
        String avsMsg = null;
        // This guard is needed because Hashtable.get(null) throws NullPointerException.
        if (pAvsCode != null) {
            // The lookup is exact and case-sensitive, so "a", "AB" or any code other than the ten
            // loaded ones yields null.
            avsMsg = (String)mResult.get(pAvsCode);
        }
        return avsMsg;
    }

} // end class AuthorizationAddressVerificationStatus
