package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validator checks if the parent of this provided path exists.
 * 
 */
public class CheckParentPathValidator extends Validator
  implements ITextInputValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CheckParentPathValidator.java#3 $$Change: 788278 $";

  /**
   * Holds the parent computed by the last validate call.
   */
  String newPath;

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
    this.mFilePath = pTextToValidate;
  }

  /**
   * Checks to see if a file path has been set.
   * @return true if the file path is neither null nor blank
   */
  public boolean canValidate() {
    // ensure that a file path is present.
    if (Util.isNullOrBlank(mFilePath)) {
      mMessage =
        Util.getMsgResource("CheckParentPathValidator.not.a.valid.path",
            mFilePath);
      return false;
    }
    return true;
  }
  /**
   * Check whether the parent of the path name is an existing directory.
   * 
   * @return true if the parent path exists, false otherwise.
   * @throws ValidatorException
   */
  public boolean validate() throws ValidatorException {
      // getParent is null for a single-element name like "foo". That case returns false at the end
      // without setting a message, so any earlier message stays.
      newPath = new File(mFilePath).getParent();
    if (!Util.isNullOrBlank(newPath)) {
      File f = new File(newPath);
      // For "/opt/app/x", "/opt/app" must be an existing directory; "x" itself need not exist.
      if(!f.isDirectory()) {
        mMessage =
          Util.getMsgResource("CheckParentPathValidator.cannot.validate.as.path",
              mFilePath);
        return false;
      } else {
        return true;
      }
    } 
    return false;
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
