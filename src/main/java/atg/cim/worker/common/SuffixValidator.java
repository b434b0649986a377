package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * <p/>
 * This validator ensures that a given input has the correct suffix, for example, .jar
 * <p/>
 */
public class SuffixValidator extends Validator 
  implements ITextInputValidator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/SuffixValidator.java#2 $$Change: 768683 $";


  /**
   * The string that is being checked for the correct suffix
   */
  protected String mTextToValidate;

  /**
   * Stays null until setSuffix is called. canValidate refuses to run while it is null.
   */
  String mSuffix = null;
  
  /**
   * Case matters if false
   */
  boolean mIgnoringCase = false;

  /**
   * The suffix that must be found, ie ".jar" will check to see that the String to Validate
   * ends with ".jar".
   * 
   * @param pSuffix the suffix to check for
   */
  public void setSuffix(String pSuffix){
    mSuffix = pSuffix;
  }
  
  /**
   * @return the suffix to check for
   */
  public String getSuffix(){
    return mSuffix;
  }

  /**
   * Flag specifying whether case should be ignored.
   * @return Whether the validator is case sensitive.
   */
  public boolean isIgnoringCase() {
    return mIgnoringCase;
  }

  /**
   * Set whether this validator is case sensitive.
   * @param pIgnoringCase Boolean indicating if case should be ignored.
   */
  public void setIgnoringCase(boolean pIgnoringCase){
    mIgnoringCase = pIgnoringCase;
  }
  
  /**
   * Retrieves the text being validated
   * 
   * @return the text being validated
   */
  public String getTextToValidate(){
    return mTextToValidate;
  }

  /**
   * Set the text that is to be validated.
   * 
   * @param pTextToValidate the text to be validated.
   */
  public void setTextToValidate(String pTextToValidate){
    mTextToValidate = pTextToValidate;
  }

  /**
   * Valid if suffix set.
   * @return True if suffix is set.
   */
  public boolean canValidate() {
    // Only the suffix is required here. Blank text is still allowed through and fails in
    // validate().
    if(getSuffix() == null) {
      mMessage = "No suffix set.";
      return false;
    }
    
    return true;
  }
  
  /**
   * Validates that the given string ends with the given suffix.
   * 
   * @return true if the string ends with the suffix
   */
  public boolean validate() throws ValidatorException{
    boolean bSuccess;
    
    // Blank text fails outright, before any suffix comparison.
    if(Util.isNullOrBlank(getTextToValidate())) {
      mMessage = getMsgResource("SuffixValidator.failMessage", mTextToValidate, getSuffix());
      return false;
    }

    String strSuffix = getSuffix();
    String strValue = getTextToValidate();

    // Both sides are lowercased, so ".JAR" accepts "lib.jar" and ".jar" accepts "LIB.JAR". The
    // original values are still used in messages.
    if(isIgnoringCase()) {
      strSuffix = strSuffix.toLowerCase();
      strValue = strValue.toLowerCase();
    }

    if(strValue.endsWith(strSuffix)){
      mMessage = getMsgResource("FileExistsValidator.passMessage", mTextToValidate, getSuffix());
      bSuccess = true;
    }else {
      mMessage = getMsgResource("SuffixValidator.failMessage", getTextToValidate(), getSuffix());
      bSuccess = false;
    }

    return bSuccess;
  }

}
