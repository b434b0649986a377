package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;

/**
 * 
 * This worker doesn't actually validate anything -
 * it is used to test when the validation on screen fails.
 *
 *
 */
public class AdministratorPasswordFailCheck implements
    ITextInputValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/AdministratorPasswordFailCheck.java#2 $$Change: 791340 $";

  private String mTextToValidate;
  
  /**
   * Error message if validation fails
   */
  protected String mMessage=null;
  
  /**
   * 
   * @see atg.cim.worker.IValidator#canValidate()
   */
  public boolean canValidate() {
    return true;
  }
  
  public boolean validate() throws ValidatorException {
    // Only the exact, case-sensitive text "FAILPWD" fails; all other text passes. The text must be
    // set first, or equals throws NullPointerException.
    if (mTextToValidate.equals("FAILPWD")) {
      mMessage = Util.getMsgResource("AdministratorPasswordFailCheck.fail.message");
      return false;
    }
    return true; // all good
  }

  /**
   * This is null until a failure has set it.
   */
  public String getMessage() {
    return mMessage;
  }

  public void setTextToValidate(String pTextToValidate) {
    this.mTextToValidate = pTextToValidate;
  }

}
