package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

/**
 * This validator class ensures that a string is a valid integer.
 *
 */
public class IntegerInputValidator extends Validator implements ITextInputValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/IntegerInputValidator.java#3 $$Change: 788278 $";

	private String mTextToValidate = null;
	
	/**
	 * Provide the text to validate
	 * 
	 * @param pTextToValidate A String containing the text to validate
	 */
	public void setTextToValidate(String pTextToValidate) {
		mTextToValidate = pTextToValidate;
	}
	
	/**
	 * getTextToValidate 
	 * 
	 * @return String
	 */
	public String getTextToValidate() {
    return mTextToValidate;
	}
	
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
		if(Util.isNullOrBlank(mTextToValidate)) {
			mMessage = getMsgResource("IntegerInputValidator.number.cant.be.blank");
			return false;
		}
		
		try {
			// Accepts an optional leading sign and decimal digits within -2147483648..2147483647.
			// For example, "2147483648" fails, and so does " 12" because surrounding spaces are
			// not trimmed.
			Integer.parseInt(mTextToValidate);
		} catch(NumberFormatException e) {
			mMessage = getMsgResource("IntegerInputValidator.is.not.valid.integer", mTextToValidate);
			return false;
		}
		
		return true;
	}
}
