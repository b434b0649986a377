package atg.cim.worker.common;

import atg.cim.util.AdminUtils;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;

/**
 * This validator class validates the existing password stored in the system
 * against a given string (text).
 *
 */
public class CurrentPasswordValidator implements ITextInputValidator{
	/**
	 * Accepts any input without a precondition, so validate() is always attempted.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CurrentPasswordValidator.java#2 $$Change: 791340 $";

	private String mTextToValidate;
	/**
	 * canValidate 
	 * 
	 * @return boolean  
	 */
	public boolean canValidate() {
		return true;
	}

	/**
	 * validate 
	 * 
	 * @return boolean indicating the result of validation
	 */
	public boolean validate() throws ValidatorException {
		// The input is compared as given with this stored value by exact, case-sensitive equality.
		// No transformation is applied to the text here.
		String existingPassword = AdminUtils.getHashedPassword();
		if (mTextToValidate.equals(existingPassword))
			return true;
		return false;
	}

	/**
	 * getMessage 
	 * 
	 * @return String corresponding to the result of the validation
	 */
	public String getMessage() {
		return null;
	}

	/**
	 * setTextToValidate 
	 * 
	 * @param pTextToValidate -  The string to validate
	 */
	public void setTextToValidate(String pTextToValidate) {
		mTextToValidate = pTextToValidate;
	}
}
