package atg.payment.creditcard;

import atg.nucleus.GenericService;

import java.util.Locale;
import java.util.Properties;

/**
* This class collects the routines used to verify a credit card.
**/
public class CreditCardTools
	extends GenericService
{
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/creditcard/CreditCardTools.java#2 $$Change: 768796 $";

    //-------------
    // Constants
    //-------------

    static final String RESOURCE_NAME = "atg.payment.creditcard.CreditCardResources";

    /**
     *  These status codes represent the return codes from the tool's
     *  verify credit card method.
     *  @beaninfo id: CreditCardTools.statusCodes
     **/
    public static final int SUCCESS                      = 0;
    /**
     * Callers compare returned codes against these constants and turn them into messages, so each
     * value must stay distinct and unchanged. Zero alone means success.
     */
    public static final int CARD_EXPIRED                 = 1;
    public static final int CARD_NUMBER_HAS_INVALID_CHARS= 2;
    public static final int CARD_NUMBER_DOESNT_MATCH_TYPE= 3;
    public static final int CARD_LENGTH_NOT_VALID        = 4;
    public static final int CARD_NUMBER_NOT_VALID        = 5;
    public static final int CARD_INFO_NOT_VALID          = 6;
    public static final int CARD_EXP_DATE_NOT_VALID      = 7;
    public static final int CARD_TYPE_NOT_VALID          = 8;
    
    
    /**
     * One delegate for the whole JVM. Every static method below dereferences it, so calling any of
     * them before it is set throws NullPointerException.
     */
    private static ExtendableCreditCardTools sCreditCardTools;

    /**
     * Each map stays null until configured. The maps are per instance, unlike the shared delegate.
     */
    private Properties mCardTypesMap = null;
    private Properties mCardCodesMap = null;
    private Properties mCardPrefixesMap = null;
    private Properties mCardLengthsMap = null;
        
    //-------------------------------------
    // property: CreditCardTools instance.
    //-------------------------------------
    /**
     * Get the extendable credit card tools component.
     **/
    public ExtendableCreditCardTools getCreditCardTools()
    {
	// Returns the shared static, so every instance returns the same component.
	return sCreditCardTools;
    }

    /**
     * Set the extendable credit card tools component.
     **/
    public void setCreditCardTools (ExtendableCreditCardTools pCreditCardTools)
    {
       // An instance setter that writes a static field. Configuring any instance replaces the
       // delegate for all callers, and the last call wins.
       sCreditCardTools = pCreditCardTools;
    }

    //-------------------------------------
    /**
     * Map of Card Types
     **/

    public Properties getCardTypesMap() { 
        return mCardTypesMap;
    }
    public void setCardTypesMap(Properties pCardTypesMap) { 
        mCardTypesMap = pCardTypesMap;
    }

    /**
     * Map of Card Codes
     **/

    public Properties getCardCodesMap() { 
        return mCardCodesMap;
    }
    public void setCardCodesMap(Properties pCardCodesMap) { 
        mCardCodesMap = pCardCodesMap;
    }

    /**
     * Map of Card Prefixes
     **/
    
    public Properties getCardPrefixesMap() { 
    return mCardPrefixesMap;
    }
    public void setCardPrefixesMap(Properties pCardPrefixesMap) { 
        mCardPrefixesMap = pCardPrefixesMap;
    }
    
    /**
     * Map of Card Lengths
     **/
    public Properties getCardLengthsMap() { 
        return mCardLengthsMap;
    }
    public void setCardLengthsMap(Properties pCardLengthsMap) { 
        mCardLengthsMap = pCardLengthsMap;
    }
    

    /**
     *  Convert the verify credit card status code to  message.
     *
     * @param pCode - Verify Credit Card status code.
     *
     *  @beaninfo description: Convert the verify credit card status code to its message.
     **/
    public static String getStatusCodeMessage(int pCode)
    {
	// The message text comes entirely from the delegate. This class holds no messages of its own.
	return sCreditCardTools.getStatusCodeMessage(pCode);
    }

    /**
     *  Convert the verify credit card status code to  message.
     *
     * @param pCode - Verify Credit Card status code.
     * @param pLocale - Information containing the locale.
     *
     *  @beaninfo description: Convert the verify credit card status code to its message.
     **/
    public static String getStatusCodeMessage(int pCode, Locale pLocale)
    {
	    // Same mapping as above, with the locale passed straight through to the delegate.
	    return sCreditCardTools.getStatusCodeMessage(pCode, pLocale);
    }

    /**
     @param pCreditCard - Credit card information 
     @return a status code indicating whether the credit card info is valid.
     **/
    public static int verifyCreditCard(CreditCardInfo pCreditCard)
    {
        // The result is one of the status codes above, with SUCCESS meaning the card passed.
        return sCreditCardTools.verifyCreditCard(pCreditCard);
    }
    
    /**
     * This method verifies the passed in credit card date.
     * @param pExpMonth The Credit Card month
     * @param pExpDayOfMonth The Credit Card day of month
     * @param pExpYear The Credit Card year
     * @return a status code indicating whether the data is valid.
     */
    protected static int verifyCreditCardDate(CreditCardInfo pCreditCard, String pExpMonth, String pExpDayOfMonth, String pExpYear)
    {
        // The day of month is forwarded even though it may be null. The delegate decides how to
        // treat it.
        return sCreditCardTools.verifyCreditCardDate(pCreditCard, pExpMonth, pExpDayOfMonth, pExpYear);
    }

    /**
     * This method verifies that the passed in credit card data is valid.
     * @param number The credit card number.
     * @param type The credit card type.
     * @return a status code indicating whether the data is valid.
     */
    protected static int verifyCreditCard(CreditCardInfo pCreditCard, String number, String type)
    {
        // Type is passed as given. Case handling of the type name lies in the delegate.
        return sCreditCardTools.verifyCreditCard(pCreditCard, number, type);
    }


    /**
     * This method is passed a credit card number in the form of a String
     * and then returns a boolean value indicating whether the card number
     * is valid.
     * @return a boolean value indicating whether the card number is valid.
     */
    protected static boolean validateCheckDigit(String iNumber)
    {
        // Returns only a boolean, not a status code. Callers map a false result to a code
        // themselves.
        return sCreditCardTools.validateCheckDigit(iNumber);
    }
    
    /**
     * This method is passed a String variable and returns true if the String
     * variable represents a valid number.
     * @return a boolean expression.
     */
    protected static boolean isNumber(String pNumber)
    {
        return sCreditCardTools.isNumber(pNumber);
    }
    
    /**
     * This method is passed a credit card type in mixed case, and returns a static string code.
     * @return A string representing the card type code.
     */
    protected static String Code(String iName)
    {
        // Code and Name are forwarded under these exact names. The delegate must define methods
        // with the same signatures.
        return sCreditCardTools.Code(iName);
    }
    
    /**
     * This method is passed a credit card code and returns the full name of the card type.
     * @return A string representing the card type name.
     */
    protected static String Name(String iCode)
    {
        return sCreditCardTools.Name(iCode);
    }
    

    /**
     * This method is passed an credit card type and number and returns a
     * boolean value representing the validity of the combination.
     * @return A boolean value indicating whether the type-number is
     * consistent.
     */
    protected static boolean isValidCardType(String iTypeName, String iNumber)
    {
        // Forwards the type and number unchanged. A false result corresponds to
        // CARD_NUMBER_DOESNT_MATCH_TYPE only where a caller maps it so.
        return sCreditCardTools.isValidCardType(iTypeName,iNumber);
    }
    
    /**
     * This method is passed an credit card type and number and returns a
     * boolean value representing the validity of the length of the number.
     * @return A boolean value indicating whether the type-number is
     * consistent.
     */
    protected static boolean isValidCardNumberLength(String iTypeName, String iNumber)
    {
        // Length checking is separate from the prefix and type checks above.
        return sCreditCardTools.isValidCardNumberLength(iTypeName, iNumber);
    }
    
    
} // end Class CreditCardTools
