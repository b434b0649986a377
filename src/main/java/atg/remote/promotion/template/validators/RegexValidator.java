package atg.remote.promotion.template.validators;

import atg.core.util.StringUtils;
import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * <p>
 * This is a validator class which validates that the input is a string that 
 * matches a given pattern.
 *
 * This validator will return success if either
 * 1) It finds the element and validates it successfully
 * or
 * 2) It finds the element but the element is disabled.
 */
public class RegexValidator extends BaseValidator {
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/RegexValidator.java#2 $$Change: 768825 $";
    
    // Internationalization String Constants.
    /**
     * The key used to obtain the exception message for the situation where the
     * inputs are of the wrong type.
     */
    protected static String REG_EX_VALIDATOR_GENERAL_ERROR = 
        "regexValidatorGeneralError";

    /**
     * Property that is set by the validator definition, which stores the pattern used in validating
     * the input to a field.
     */
    protected String mRegexPattern = "";
    
    /**
     * Getter method for the RegexPattern property.
     * @return String value of the RegexPattern property
     * 
     */
     public String getRegexPattern () {
         return mRegexPattern;
     }

    /**
     * Setter method for the RegexPattern property.
     * @param pProp String value for RegexPattern property
     * 
     */
    public void setRegexPattern (String pProp) {
        mRegexPattern = pProp;
    }
    
    /**
     * Cached compiled form of mRegexPattern, filled lazily by getCompiledPattern.
     */
    protected Pattern mCompiledPattern = null;
    
    /**
     * Attempt to compile the pattern.
     * The compiled regexp pattern is stored in a member field, so it can be reused between multiple
     * uses of the pattern.
     */
    protected void compilePattern() {
        String pattern = getRegexPattern();
        // A null or empty pattern leaves the cache null, and validate then treats every value as
        // matching.
        if (!StringUtils.isEmpty(pattern)) {
            // A syntax error throws PatternSyntaxException here. The cache stays null, so the next
            // call tries to compile again.
            mCompiledPattern = Pattern.compile(pattern);            
        }
    } 
    
    /**
     * Attempt to use the compiled pattern. If the pattern is not compiled, the method will try to
     * compile the pattern.
     * @return Pattern The pattern compiled with the Java utility class Pattern, or null if no
     * pattern is set.
     */
    protected Pattern getCompiledPattern() {
        // Compilation happens only while the cache is empty. A later setRegexPattern does not
        // replace a pattern that is already compiled.
        if (mCompiledPattern == null) {
            compilePattern();
        }        
        return mCompiledPattern;
    }
    
    /**
     * Property used to indicate the error message key that will be attempted to retrieve
     * from the resource bundle.
     */
    protected String mErrorMessageKey = REG_EX_VALIDATOR_GENERAL_ERROR;
    
    /**
     * Getter method for the ErrorMessageKey property.
     * @return String value of the ErrorMessageKey property
     * 
     */
     public String getErrorMessageKey () {
         return mErrorMessageKey;
     }
    
    /**
     * Setter method for the ErrorMessageKey property.
     * @param pProp The value to set the ErrorMessageKey.
     * 
     */
    public void setErrorMessageKey (String pProp) {
        mErrorMessageKey = pProp;
    }    

    
    
    /*
     * (non-Javadoc)
     * @see atg.remote.promotion.template.validators.Validator#validate(java.lang.String, java.util.Map,
     * java.lang.String, java.lang.Object, java.util.ArrayList, java.lang.Object)
     */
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
                           // A non-String value is recorded as an error with the general key
                           // rather than thrown.
                           updateErrorMap (pErrorMap, pElementID, getStringResource(REG_EX_VALIDATOR_GENERAL_ERROR));
                           return false;
                        }
                        String tempString = (String) pRawValue;
                        
                        
                        //check if the value is empty and if it is we return true because 
                        //the answer is valid.
                        if (tempString.isEmpty()) {
                            // Empty text passes even when the pattern would reject an empty
                            // string.
                            return true;
                        }

                        //keep track of whether the field matches the pattern or not
                        
                        boolean matches = true; 
                        // A failure to compile or to match counts as a mismatch instead of
                        // propagating.
                        try {
                            Pattern pattern = getCompiledPattern();
                            if (pattern != null) {
                                Matcher matcher = pattern.matcher(tempString);
                                // matches() requires the whole string to fit the pattern. For
                                // example, \d+ rejects "12a", although find() would succeed.
                                matches = matcher.matches();
                            }
                        } catch (Exception e) {
                            if (isLoggingDebug()) {
                               logDebug ("Failed matching pattern", e);
                            }

                            matches = false;
                        }

                        if (!matches) {
                            
                            // The key is configurable and defaults to
                            // REG_EX_VALIDATOR_GENERAL_ERROR, the same key used for non-String
                            // input.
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
        
        // Reached when the list is null or empty, or has no entry for the ID. The message is
        // logged and then thrown.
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
}
