package atg.cim.worker.common;

import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.util.ResourceBundle;

/**
 * 
 * Validator to validate a string does not contain any non-alpha numeric
 *
 */
public class AllowOnlyAlphaNumericInputValidator implements ITextInputValidator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/AllowOnlyAlphaNumericInputValidator.java#2 $$Change: 768683 $";

  /**
   * The bundle loads once, when the class loads. If it is missing, getBundle throws
   * MissingResourceException and the class cannot initialise.
   */
  public static final ResourceBundle sResourceBundle = ResourceBundle
      .getBundle("atg.cim.BaseResources");

  String mTextToValidate;

  String mMessage;

  public String getTextToValidate() {
    return mTextToValidate;
  }

  public void setTextToValidate(String pTextToValidate) {
    mTextToValidate = pTextToValidate;
  }

  /**
   * Checks to see if there is text to validate.
   * @return true if the text is neither null nor empty
   */
  public boolean canValidate() {
    // ensure that text is present.
    if (mTextToValidate != null && !mTextToValidate.equals("")) {
      // Only null and "" are rejected here. Whitespace-only text goes on to the alphanumeric
      // check.
      return true;
    } else {
      mMessage = ResourceUtils.getMsgResource(
          "AllowOnlyAlphaNumericValidator.passMessage",
          "atg.cim.BaseResources", sResourceBundle,
          new String[] { mTextToValidate });
      return false;
    }
  }

  /**
   * Attempts validation against the given string.
   */
  public boolean validate() throws ValidatorException {
    // No null check is done here, so canValidate must have returned true first.
    boolean isAlphaNumeric = StringUtils.isAlphaNumOnly(mTextToValidate);

    // A message is set on both outcomes, so getMessage also returns text after a pass.
    if (isAlphaNumeric) {
      mMessage = ResourceUtils.getMsgResource(
          "AllowOnlyAlphaNumericValidator.passMessage",
          "atg.cim.BaseResources", sResourceBundle,
          new String[] { mTextToValidate });
    } else {
      mMessage = ResourceUtils.getMsgResource(
          "AllowOnlyAlphaNumericValidator.failMessage",
          "atg.cim.BaseResources", sResourceBundle,
          new String[] { mTextToValidate });
    }
    return isAlphaNumeric;
  }

  /**
   * If there was an error, return the localized error message.
   * 
   * @return a message string
   */
  public String getMessage() {
    return mMessage;
  }

}
