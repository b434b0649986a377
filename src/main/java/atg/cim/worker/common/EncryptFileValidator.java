/*
 * Validation passes exactly when the session reports encryption enabled; it is always runnable and
 * always gives an empty message, so a failure carries no explanation.
 */
package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.worker.IValidator;
import atg.cim.worker.ValidatorException;

public class EncryptFileValidator implements IValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/EncryptFileValidator.java#2 $$Change: 768683 $";


	@Override
	public boolean canValidate() {
		return true;
	}

	@Override
	public String getMessage() {
		return "";
	}

	@Override
	public boolean validate() throws ValidatorException {
		return SessionContext.isEncryptionEnabled();
	}

}
