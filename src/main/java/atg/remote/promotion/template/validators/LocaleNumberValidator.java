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

/**
 *
 * <p>
 * This is a validator class which validates any kind of number, using the
 * user's locale.
 *
 * This validator will return success if either
 * 1) It finds the element and validates it successfully
 * or
 * 2) It finds the element but the element is disabled.
 */
public class LocaleNumberValidator extends BaseValidator {
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/LocaleNumberValidator.java#3 $$Change: 792014 $";
    
    // Internationalization String Constants.
    /**
     * The key used to obtain the invalid number error message.
     */
    protected static String ERROR_MESSAGE_KEY = 
        "invalidNumberError";

    /**
     * Default error message suffix, appended to the invalid value when no
     * resource string is found for ERROR_MESSAGE_KEY.
     */
    protected static String DEFAULT_ERROR_MESSAGE = " is not a valid number.";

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
            
        // Contract says that the element value will be presented in a 
        // String form. 
        String tempString = (String)pRawValue;

        // Indicates whether this element was found.
        boolean elementFoundAndValidated = false;

        // Check the element state list to see if this field was disabled
        // in the editor. If so, no need to validate it.
        if (pElementStateList != null && pElementStateList.size() > 0) {
            // Only the first entry with a matching ID decides whether the field is enabled. If it
            // is disabled, the method returns true before any parsing. If it is enabled or its
            // flag is null, the loop breaks and validation runs below.
            for (int i = 0; i < pElementStateList.size(); i++) {
                ElementState tempElementState = pElementStateList.get(i);
                if (pElementID.equals(tempElementState.getElementID())) {
                    Boolean enabled = tempElementState.getEnabled();
                    if (enabled == null || enabled == true) {
                        // Field enabled, validate it below.
                        break;
                    } else {
                        // Field not enabled....
                        return true;
                    }
                }
            }
        }          
        // This pass has no break, so every entry with the same ID is validated again. The flag
        // only separates a missing ID from a valid one.
        if (pElementStateList != null && pElementStateList.size() > 0) {
            for (int i = 0; i < pElementStateList.size(); i++) {
                ElementState tempElementState = pElementStateList.get(i);
                if (pElementID.equals(tempElementState.getElementID())) {
                    
                    // Record that the element was found.
                    elementFoundAndValidated = true;

                    // Try to convert the locale formatted value to a double;
                    // an invalid value throws a NumberFormatException.
                    try {
                        // An unparseable, blank or null value comes back as "", which
                        // Double.parseDouble rejects, so each of them is reported as invalid. In a
                        // US locale "1,234.5" comes back as "1234.5" and passes.
                        Double.parseDouble(translateElementValue(tempString)); 
                    } catch (NumberFormatException nfe) {
                        
                        String errorString = getStringResource(ERROR_MESSAGE_KEY, 
                                                               new Object[] {tempString});
                        
                        // A result equal to the key itself is treated as a missing resource. The
                        // message then becomes, for example, "abc is not a valid number."
                        if (errorString.equals(ERROR_MESSAGE_KEY))
                            errorString = tempString + DEFAULT_ERROR_MESSAGE;
                        
                        // We've encountered an invalid response. No point
                        // proceeding further. Return an error message.                       
                        updateErrorMap(pErrorMap, pElementID, errorString);                          
                        return false;              
                    } 
                    // Means all is well. Keep checking.
                }// End if element id match.
            }
        }// End if element states not empty.
        
        // If no element in the list matched the element id, fail.
        if (!elementFoundAndValidated) {
            // Also reached when the state list is null or empty, because the flag is then never
            // set. The same message is logged and then thrown.
            logError(MessageFormat.format(
                         getStringResource("elementIDNotFound"), 
                         pElementID));
            throw new TemplateException(
                MessageFormat.format(
                    getStringResource("elementIDNotFound"), 
                    pElementID));
        }    
            
        //If it managed to get this far then it 
        //means that nothing was found wrong with inputs.
        return true;
    }

   /**
    *
    * @param rawValue Object to be translated to number field using a locale 
    * sensitive translation. Element value always comes in as a String.
    * @return String Double value of the parsed object, or an empty string.
    * @throws TemplateException
    */
    public String translateElementValue(Object rawValue)
        throws TemplateException {

        // The != test compares references, so only the literal "" is caught here. Other empty
        // strings are handled by the trim check below.
        if (rawValue != null && rawValue != "") {
            String s = rawValue.toString();
            if (s.trim().length() == 0)
                return "";
            // A new formatter is built per call, since NumberFormat instances are not meant to be
            // shared between threads.
            NumberFormat userNumberFormat = NumberFormat.getInstance(ServletUtil.getUserLocale());
            ParsePosition pp = new ParsePosition(0);
            // With a ParsePosition, parse returns null on failure instead of throwing
            // ParseException. The cast requires rawValue to be a String.
            String parsed = NumberUtils.removeSpaces((String) rawValue);
            Number number = userNumberFormat.parse(parsed, pp);
            
            // NumberFormat yields a Long or a Double, so "1,234" gives "1234" and "1.5" gives
            // "1.5".
            return (number != null && pp.getIndex() == parsed.length()) ? number.toString() : "";
        }
        // If the value is null or empty "" then return an empty string
        return "";
    
    }

}
