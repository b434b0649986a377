package atg.cim.worker.common;

import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * Validator used for testing purposes. Should not be used in production.
 * 
 */
public class BooleanValidator extends Validator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/BooleanValidator.java#2 $$Change: 768683 $";
  
  private boolean mBoolean = false;

  /**
   * @return the boolean
   */
  public boolean isBoolean() {
    return mBoolean;
  }

  /**
   * @param pB the boolean to set
   */
  public void setBoolean(boolean pB) {
    mBoolean = pB;
  }

  /**
   * 
   * @see atg.cim.worker.IValidator#canValidate()
   */
  public boolean canValidate() {
    return true;
  }

  /**
   * @throws ValidatorException
   * @see atg.cim.worker.IValidator#validate()
   */
  public boolean validate() throws ValidatorException {
    // The result is whatever setBoolean last stored, false by default. No message is ever set
    // here.
    return mBoolean;
  }
}
