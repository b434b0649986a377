package atg.cim.worker.common;

import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;

/**
 * Validator to be used by an implementor of IValidator that always returns false.
 * 
 */
public class AlwaysFalseValidator implements IValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/AlwaysFalseValidator.java#2 $$Change: 768683 $";

  /**
   * Checks to see if the model data is populated.
   * @return true unconditionally
   */
  public boolean canValidate() {
    return true;
  }

  /**
   * This checks unconditionally returns false
   * @see atg.cim.worker.IValidator#validate()
   */
  @Override
  public boolean validate() throws ValidatorException {
    // Every call fails. getMessage returns an empty string, not null, so no text explains the
    // failure.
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
    // This is empty, not null, whatever validate returned.
    return "";
  }
}
