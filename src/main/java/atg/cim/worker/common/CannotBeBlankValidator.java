package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;

import java.util.ResourceBundle;

/**
 * 
 * Validator to validate a string is not blank
 *
 */
public class CannotBeBlankValidator implements ITextInputValidator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CannotBeBlankValidator.java#2 $$Change: 768683 $"; 
  
  /**
   * The bundle loads once, at class load. validate does not read it; its failure text is a fixed
   * English string.
   */
  public static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.BaseResources");
  
  String mTextToValidate;

  String mMessage;
  
  public String getTextToValidate() {
    return mTextToValidate;
  }

  public void setTextToValidate(String pTextToValidate) {
    mTextToValidate = pTextToValidate;
  }
  
  /**
   * Checks to see if the model data is populated.
   * @return always true
   */
  public boolean canValidate() {
    // doesnt really matter if there is text to validate for it to pass or not
    return true;
  }
  
  /**
   * Attempts validation against the given string.
   * 
   * @return true if the string is neither null nor blank
   * @throws ValidatorException if validation failed
   */
  public boolean validate() throws ValidatorException {
    
    // is it null or blank
    if(Util.isNullOrBlank(mTextToValidate)) {
      // This message is fixed English text and is not looked up through the resource bundle.
      mMessage = "Input field cannot be left blank";
      return false;
    }
    
    return true;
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
