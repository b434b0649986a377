package atg.remote.promotion.template.validators;

import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.NumberUtils;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * <p>
 * This is a validator class which validates that the input is a locale 
 * formatted number that matches a given pattern.
 *
 * This validator will return success if either
 * 1) It finds the element and validates it successfully
 * or
 * 2) It finds the element but the element is disabled.
 */
public class RegexLocaleValidator extends RegexValidator {
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/RegexLocaleValidator.java#2 $$Change: 791340 $";
    
    // Internationalization String Constants.
    /**
     * The key used to obtain the error message for the situation where the
     * input is of the wrong type or is not a valid number.
     */
    protected static String REG_EX_VALIDATOR_GENERAL_ERROR = 
        "regexLocaleValidatorGeneralError";

    /**
     * Property to determine if the value zero should be allowed.
     *
     */
    private boolean mAllowZero = false;
    
    /**
     * Getter method for the allowZero property.
     * @return boolean value of the allowZero property
     * 
     */
     public boolean getAllowZero () {
         return mAllowZero;
     }

    /**
     * Setter method for the allowZero property.
     * @param pProp boolean value for allowZero property
     * 
     */
    public void setAllowZero (boolean pProp) {
        mAllowZero = pProp;
    }

    /*
     * (non-Javadoc)
     * @see atg.remote.promotion.template.validators.Validator#validate(java.lang.String, java.util.Map,
     * java.lang.String, java.lang.Object, java.util.ArrayList, java.lang.Object)
     */
    @Override
    public Boolean validate(String pElementID, Map pErrorMap, 
                            String pElementType, Object pRawValue, 
                            ArrayList<ElementState> pElementStateList, 
                            Object pItemPropertyInfo) 
        throws TemplateException {

        if (isLoggingDebug()) {
            logDebug("RegexValidator.validate called.");
        }
        
        // A null value returns true before the ID lookup, so it is accepted even when the element
        // ID is absent from the list.
        if (pRawValue == null) {
            // A null value is accepted here.
            return true;
        }
        
        // Indicates whether this element was found.
        boolean elementFoundAndValidated = false;
        

        if (pElementStateList != null && pElementStateList.size() > 0) {
            for (int i = 0; i < pElementStateList.size(); i++) {
                ElementState tempElementState = pElementStateList.get(i);
                // Only the first entry with a matching ID is used, because the loop breaks right
                // after handling it.
                if (pElementID.equals(tempElementState.getElementID())) {
                    elementFoundAndValidated = true;

                    Boolean enabled = tempElementState.getEnabled();
                    // A null enabled flag counts as enabled.
                    if (enabled == null || enabled == true) {

                        //Regex validation can only be carried out on String values.
                        if (!(pRawValue instanceof java.lang.String)) {
                           if (isLoggingError()) {
                            logError("Regex Validation failed for elementID:" + pElementID + " because it can only be carried out on input values " +
                                     "that are of type String.");
                           }
                           // A non-String value is recorded as an error, not thrown, and uses this
                           // class's locale key.
                           updateErrorMap (pErrorMap, pElementID, getStringResource(REG_EX_VALIDATOR_GENERAL_ERROR));
                           return false;
                        }
                    
                        String tempString = (String) pRawValue;                        
                        
                        //check if the value is empty and if it is we return true because 
                        //the answer is valid.
                        if (tempString.isEmpty()) {
                            // Empty text passes without either the regex check or the zero check.
                            return true;
                        }
                        
                        //translate the rawValue into a proper number
                        Number translatedNumber = translateElementValue(tempString);
                        
                        //Check if the rawValue was a valid value and if not, we return false.
                        if (translatedNumber == null){
                            // Null here means the locale parser did not consume the whole text;
                            // see translateElementValue.
                            updateErrorMap(pErrorMap, pElementID, getStringResource(REG_EX_VALIDATOR_GENERAL_ERROR));
                            return false;
                        }
                        
                        //At this stage the number is valid and we perform the normal 
                        //regex validation.
                        tempString = translatedNumber.toString();
                        
                        //keep track of whether the field matches the pattern or not
                        
                        boolean matches = true; 
                        try {
                            Pattern pattern = getCompiledPattern();
                            // With no pattern configured, matches stays true and only the zero
                            // check applies.
                            if (pattern != null) {
                                Matcher matcher = pattern.matcher(tempString);
                                matches = matcher.matches();
                            }
                        } catch (Exception e) {
                            if (isLoggingDebug()) {
                               logDebug ("Failed matching pattern", e);
                            }

                            // An invalid pattern throws while compiling and is counted here as a
                            // mismatch.
                            matches = false;
                        }
                        
                        //finally, check to see that the number is not zero unless allowZero is true
                        if (!mAllowZero && translatedNumber.doubleValue() == 0){
                            matches = false;
                        }
                        
                        if (!matches) {
                            
                            // The default key comes from RegexValidator's field initializer, which
                            // reads that class's constant. Pattern and zero failures therefore use
                            // "regexValidatorGeneralError", while the type and parse failures
                            // above use "regexLocaleValidatorGeneralError".
                            String errorString = getStringResource (getErrorMessageKey());
                                
                            updateErrorMap(pErrorMap, pElementID, errorString);
                            
                            if (isLoggingDebug()) {
                                logDebug("Validation failed for elementID:" + pElementID + " on value:" + tempString + " " + errorString);
                            }

                            return false;                        
                            
                        } // end if field doesn't match pattern
                    } else {
                        // Field not enabled, no need to validate it.
                        return true;
                    } // end if enabled
                } // end if element id match
            
                if (elementFoundAndValidated) {
                    break;
                }
            } // for loop end
        }  // end if element states null or empty      
        
        // Reached when the list is null or empty, or when no entry has this ID.
        if (!elementFoundAndValidated) {
            logError(MessageFormat.format(
                         getStringResource("elementIDNotFound"), 
                         pElementID));
            throw new TemplateException(
                MessageFormat.format(
                    getStringResource("elementIDNotFound"), 
                    pElementID));
        }    
        return true;
    }
    
    /**
    *
    * @param rawValue String to be translated using a locale sensitive translation. 
    * @return Number returns a Number if the string can be translated, null otherwise.
    */
    public Number translateElementValue(String rawValue) {
        // The != test compares references, so only the literal "" is caught here.
        if (rawValue != null && rawValue != "") {
            NumberFormat userNumberFormat = NumberFormat.getInstance(ServletUtil.getUserLocale());
            ParsePosition pp = new ParsePosition(0);
            Number number = userNumberFormat.parse(NumberUtils.removeSpaces(rawValue), pp);
            // The parse index refers to the space-stripped text, so the length must be taken from
            // the same text. "12abc" stops at index 2 of 5 and returns null. Text with no leading
            // number leaves the index at 0 and also returns null.
            if (NumberUtils.removeSpaces(rawValue).length() == pp.getIndex()) {
                return number;
            } else {
                // If the location of the cursor in the ParsePosition is not the length of the
                // string, then some characters were skipped and can be assumed to be invalid and
                // the parser will give us a result that skipped those chars.
                return null;
            }
        }
        // If the value is null or empty "" then this also means null
        return null;
    
    }

}
