package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validator to check if the path is a full or absolute path.
 * 
 */
public class AbsolutePathValidator extends Validator
  implements ITextInputValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/AbsolutePathValidator.java#3 $$Change: 788278 $";

  private String mFilePath = null;

  /**
   * Sets the value of the path to check.
   * 
   * @param pFilePath the file path/name to check.
   */
  public void setFilePath(String pFilePath) {
    this.mFilePath = pFilePath;
  }

  /**
   * Return the value of the path to check.
   * 
   * @return the file path/name to check
   */
  public String getFilePath() {
    return this.mFilePath;
  }

  /**
   * Sets the value of the path to check.
   * 
   * @param pTextToValidate the path name to check.
   */
  public void setTextToValidate(String pTextToValidate) {
    // This writes the same field as setFilePath.
    mFilePath = pTextToValidate;
  }

  /**
   * Returns true if the validator can do it's job 
   * (ie. the file path is not null or blank).
   * 
   * @see atg.cim.worker.IValidator#canValidate()
   */
  public boolean canValidate() {
    // A null or blank path stops here with a message. validate relies on this check, since new
    // File(null) throws NullPointerException.
    if (Util.isNullOrBlank(mFilePath)) {
      mMessage =
          Util.getMsgResource("AbsolutePathValidator.path.is.null.blank",
            mFilePath);
      return false;
    }
    return true;
  }
  /**
   * Check whether the path name is a full or absolute path.
   * 
   * @return true if it is a full or absolute path, false otherwise.
   * @throws ValidatorException
   */
  public boolean validate() throws ValidatorException {
    // isAbsolute follows the platform's rules. "/opt/x" is absolute on Unix, but Windows also
    // needs a drive or UNC prefix, as in "C:\x". Relative input such as "x/y" always fails.
    File file = new File(mFilePath);
    if (!file.isAbsolute()) {
      mMessage =
          Util.getMsgResource("AbsolutePathValidator.path.must.be.absolute",
            mFilePath);
      return false;
    }
    return true;
  }

  /**
   * Returns the error message if validation fails.
   * 
   * @return a localized error message
   * @see atg.cim.worker.IValidator#getMessage()
   */
  @Override
  public String getMessage() {
    return mMessage;
  }
}
