package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.util.List;

/**
 * <p>
 * This validator checks to see if a given string is not in a given list. 
 */
public class StringNotInListValidator extends Validator 
  implements ITextInputValidator {
  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/StringNotInListValidator.java#3 $$Change: 788278 $";
  
  /**
   * The string that is being checked against.
   */
  protected String mTextToValidate;
  
  /**
   * The list of strings to check mTextToValidate to see if it's in or not.
   */
  protected List<String> mListToCheck;
  
  /**
   * Retrieves the text being validated
   * 
   * @return the text being validated
   */
  public String getTextToValidate(){
    return mTextToValidate;
  }

  public List<String> getListToCheck() {
    return mListToCheck;
  }

  public void setListToCheck(List<String> pListToCheck) {
    mListToCheck = pListToCheck;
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
   * Initialize this validator.  Check to verify that the
   * text isn't blank and the list being checked isn't null.
   * 
   * @return  true if it is valid to run this validator
   */
  public boolean canValidate(){
    // Blank text or a null list stops validation before validate() runs.
    if(Util.isNullOrBlank(getTextToValidate())) {
      mMessage = getMsgResource("StringNotInListValidator.cannot.validate.with.blank.text");
      return false;
    }
    
    if(getListToCheck() == null) {
      mMessage = getMsgResource("StringNotInListValidator.cannot.validate.null.list");
      return false;
    }
    
    return true;
  }
  
  
  /**
   * Validates that a string is not in a list of given strings.
   * 
   * @return true if the string is not in the list, false otherwise
   */
  public boolean validate() throws ValidatorException{
    boolean bSuccess;
    
    // Repeats the blank check so that calling validate() without canValidate() reports failure
    // instead of testing blank text against the list.
    if(Util.isNullOrBlank(getTextToValidate())) {
      mMessage = getMsgResource("StringNotInListValidator.failMessage", mTextToValidate);
      return false;
    }
    
    // List.contains compares with String.equals, so the match is exact and case-sensitive. An
    // empty list always passes.
    if(!getListToCheck().contains(getTextToValidate())){
      mMessage = getMsgResource("StringNotInListValidator.passMessage", mTextToValidate);
      bSuccess = true;
    }else {
      mMessage = getMsgResource("StringNotInListValidator.failMessage", mTextToValidate);
      bSuccess = false;
    }

    return bSuccess;
  }

}
