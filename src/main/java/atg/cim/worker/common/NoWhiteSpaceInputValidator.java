package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.core.util.ResourceUtils;

import java.util.ResourceBundle;

/**
 * Validates that entered text does not contain any white spaces.
 */
public class NoWhiteSpaceInputValidator implements ITextInputValidator {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/NoWhiteSpaceInputValidator.java#2 $$Change: 768683 $";


    /**
     * resource bundle for error messages
     */
    public static final ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.BaseResources");

    /**
     * text to check
     */
    String mTextToValidate;

    /**
     * message - failure or success reason
     */
    String mMessage;


    /**
     * Gets the text to validate.
     *
     * @return String The value you want this Validator to evaluate.
     */
    public String getTextToValidate() {
        return mTextToValidate;
    }

    /**
     * Sets the text to validate.
     *
     * @param pTextToValidate The value you want this Validator to evaluate.
     */
    public void setTextToValidate(String pTextToValidate) {
        mTextToValidate = pTextToValidate;
    }

    /**
     * Lets the calling class know whether or not this Validator can run.
     *
     * @return true if it can validate, false if not
     */
    public boolean canValidate() {
        return true;
    }

    /**
     * validates the input
     *
     * @return boolean
     * @throws ValidatorException
     */
    public boolean validate() throws ValidatorException {
        // Holds the result returned at the end: true until a whitespace character is found.
        boolean isTextContainWhiteSpace = true;
        // Null, empty or blank input counts as a failure and gets the same fail message as text
        // containing whitespace.
        if (Util.isNullOrBlank(mTextToValidate)) {
            isTextContainWhiteSpace = false;
            mMessage =
                  ResourceUtils.getMsgResource("NoWhiteSpaceValidator.failMessage", "atg.cim.BaseResources", sResourceBundle,
                                               new String[] { mTextToValidate });

        } else {
            int length = mTextToValidate.length();
            char c = ' ';
            for (int i = 0; i < length; i++) {
                c = mTextToValidate.charAt(i);
                // Character.isWhitespace matches tabs and line breaks as well as spaces, but not
                // the non-breaking space.
                if (Character.isWhitespace(c)) {
                    isTextContainWhiteSpace = false;
                    mMessage =
                          ResourceUtils.getMsgResource("NoWhiteSpaceValidator.failMessage", "atg.cim.BaseResources",
                                                       sResourceBundle, new String[] { mTextToValidate });
                    // The first whitespace character decides the result, so the rest of the text
                    // is not scanned.
                    break;
                }
            }
            // Reached with true only when the whole text was scanned without a hit.
            if (isTextContainWhiteSpace) {
                mMessage =
                      ResourceUtils.getMsgResource("NoWhiteSpaceValidator.passMessage", "atg.cim.BaseResources", sResourceBundle,
                                                   new String[] { mTextToValidate });
            }
        }
        return isTextContainWhiteSpace;
    }

    /**
     * Gets a status message as to whether or not the text has white spaces.
     *
     * @return String
     */
    public String getMessage() {
        return mMessage;
    }
}
