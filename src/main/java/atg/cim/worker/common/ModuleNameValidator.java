package atg.cim.worker.common;

import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.SearchPathLocalAppModuleManager;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * An implementation of IValidator that will validate if a user has entered
 * a module name matching a module found under the Dynamo root
 * 
 *
 */
public class ModuleNameValidator extends Validator implements ITextInputValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/ModuleNameValidator.java#3 $$Change: 788278 $";

	/**
	 * The module name to validate
	 */
	protected String mTextToValidate;
	
	
	/**
	 * Retrieve the module name to be validated
	 * 
	 * @return String representing the module name to be validated
	 */
	public String getTextToValidate() {
    return mTextToValidate;
	}
	
	/**
	 * Provide the module name to validate
	 * 
	 * @param pTextToValidate  A String representing the module name to be validated
	 */
	public void setTextToValidate(String pTextToValidate) {
    mTextToValidate = pTextToValidate;
	}
	
	
	/**
	 * see if this validator can be executed - this means that the text to validate
	 * property should be set
	 * 
	 * @return boolean indicating if validation can occur
	 */
	public boolean canValidate() {
		if(Util.isNullOrBlank(getTextToValidate())) {
			mMessage = getMsgResource("ModuleNameValidator.no.text.to.validate.set");
			
			return false;
		}
		
		return true;
	}

	
	/**
	 * validate - this method performs the actual validation of the property
	 * indicated by the textToValidate property
	 * 
	 */
	public boolean validate() throws ValidatorException {
		// Checked again because validate() can be called without canValidate().
		if(Util.isNullOrBlank(getTextToValidate())) {
			mMessage = getMsgResource("ModuleNameValidator.failMessage", mTextToValidate);
			return false;
		}
		
		boolean bSuccess;
		
		// Built on each call from the session's Dynamo root and temp directory, so it reflects the
		// current search path.
		SearchPathLocalAppModuleManager moduleManager = 
			new SearchPathLocalAppModuleManager(SessionContext.getDynamoRoot(), new File(SessionContext.getTempDirectory()));
		
		try {
			// Passes only when a module of this name is found under the Dynamo root.
			AppModule foundModule = moduleManager.findModule(getTextToValidate());
			if(foundModule != null) {
				mMessage = getMsgResource("ModuleNameValidator.passMessage", mTextToValidate);
				bSuccess = true;
			}
			else {
				mMessage = getMsgResource("ModuleNameValidator.failMessage", getTextToValidate());
				bSuccess = false;
			}
		}
		catch(AppLauncherException e) {
			mMessage = getMsgResource("ModuleNameValidator.failMessage",getTextToValidate());
			SessionContext.getLogger().logError( getMsgResource("ModuleNameValidator.error.using.modulemanager"), e );					
			bSuccess = false;
		}
		
		return bSuccess;
	}

	
}
