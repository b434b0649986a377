package atg.remote.promotion.template.validators;

import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;
import atg.ui.commerce.pricing.NumberUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 *
 * <p>
 * This is a validator class which validates only positive numbers.
 *
 * This validator will return success if either
 * 1) It finds the element and validates it successfully
 * or
 * 2) It finds the element but the element is disabled.
 */
public class PositiveNumberValidator extends BaseValidator {
    /** Class version string. */
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/PositiveNumberValidator.java#2 $$Change: 768825 $";
    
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
            // The first entry whose ID matches decides. If it is disabled, the method returns true
            // at once. If it is enabled or its flag is null, validation goes on below.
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
        // Without a break, duplicate IDs are validated one by one. The flag records only that some
        // entry matched.
        if (pElementStateList != null && pElementStateList.size() > 0) {
            for (int i = 0; i < pElementStateList.size(); i++) {
                ElementState tempElementState = pElementStateList.get(i);
                if (pElementID.equals(tempElementState.getElementID())) {
                    
                    // Record that the element was found.
                    elementFoundAndValidated = true;

                    // First check the floating point format, then parse the
                    // value as a double and check that it is positive.
                    boolean matches = NumberUtils.isValidFloatingPointFormat(tempString);
                    // The format check runs first, so the parse and the sign check are reached
                    // only for text that it accepts.
                    if (!matches) {
                        // We've encountered an invalid response. No point
                        // proceeding further. Return an error message.
                        String errorString = getStringResource(
                            ERROR_MESSAGE_KEY, new Object[] {tempString});
                        if (errorString.equals(ERROR_MESSAGE_KEY)) {
                            errorString = tempString + DEFAULT_ERROR_MESSAGE;
                        }
                        updateErrorMap(pErrorMap, pElementID, errorString);                          
                        return false;              
                    } 
                     
                    try {
                        NumberUtils.parseValue(tempString, Double.class);
                        // Any exception thrown while parsing lands in the catch below and is
                        // reported as an invalid number.
                        Number parsedNumber = 
                            NumberUtils.parseValue(tempString, Double.class);
                        Double doubleValue = parsedNumber.doubleValue();
                        // Zero counts as not positive: "0" and "-2.5" fail, while "0.001" passes.
                        // The message is the same invalid-number text used for malformed input.
                        if (doubleValue <= 0) {
                            String errorString = getStringResource(
                                ERROR_MESSAGE_KEY, new Object[] {tempString});
                            // A resource equal to its own key counts as missing, so the message
                            // falls back to, for example, "0 is not a valid number."
                            if (errorString.equals(ERROR_MESSAGE_KEY)) {
                                errorString = tempString + DEFAULT_ERROR_MESSAGE;
                            }
                            updateErrorMap(pErrorMap, pElementID, errorString);
                            return false;
                        }
                    } catch (Exception e) {
                        // invalid double. Return an error.
                        String errorString = getStringResource(
                            ERROR_MESSAGE_KEY, new Object[] {tempString});
                        if (errorString.equals(ERROR_MESSAGE_KEY))
                            errorString = tempString + DEFAULT_ERROR_MESSAGE;
                        updateErrorMap(pErrorMap, pElementID, errorString);
                        return false;
                    }
                    // Means all is well. Keep checking.
                }// End if element id match.
            }
        }// End if element states not empty.
        
        // If no element in the list matched the element id, fail.
        if (!elementFoundAndValidated) {
            // Also reached when the state list is null or empty, since the flag is then never set.
            // The message is logged and then thrown.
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
   
}
