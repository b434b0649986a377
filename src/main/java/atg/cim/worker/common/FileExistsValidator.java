package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * An implementation of IValidator that will validate if a user has entered a path
 * to file.  This is often used with the UserInputTask so that task might validate
 * user, while the UserInputTask itself provides the GUI.
 * 
 *
 */
//$JL-I18N$
public class FileExistsValidator extends Validator implements ITextInputValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/FileExistsValidator.java#3 $$Change: 788278 $";
	
	/**
	 * The absolute path to file
	 */
	protected String mAbsPathToFile;
	
	
	/**
	 * Retrieve the absolute path to the target file
	 * 
	 * @return String representing the absolute path to file
	 */
	public String getAbsPathToFile() {
		return mAbsPathToFile;
	}

	/**
	 * Provide the absolute path to target file to validate
	 * 
	 * @param pAbsPathToFile  A String representing the absolute path to file
	 */
	public void setAbsPathToFile(String pAbsPathToFile) {
		mAbsPathToFile = pAbsPathToFile;
	}
	
	
	
	/**
	 * Alias around setAbsPathToFile in order to implement ITextInputValidator
	 * 
	 * @see ITextInputValidator
	 * @see atg.cim.worker.common.FileExistsValidator#setAbsPathToFile(String)
	 */
	public void setTextToValidate(String pTextToValidate) {
		mAbsPathToFile = pTextToValidate; 
	}


	/**
	 * No precondition. Blank input is handled inside validate().
	 */
	public boolean canValidate() {
		return true;
	}

	public boolean validate() throws ValidatorException {
		// Null or blank paths fail without touching the file system.
		if (Util.isNullOrBlank(mAbsPathToFile)) {
			mMessage = getMsgResource("FileExistsValidator.failMessage", mAbsPathToFile);
			return false;
		}
		
		File file = new File(mAbsPathToFile);
		// Passes only when the path exists and is a regular file. A directory at that path fails.
		boolean found = file.exists() && file.isFile();
		if (found) {
			mMessage = getMsgResource("FileExistsValidator.passMessage", mAbsPathToFile);
			mMessage = getMsgResource("FileExistsValidator.your.file.exists.at", mAbsPathToFile); //$JL-I18N$
		}
		else {
			mMessage = getMsgResource( "FileExistsValidator.failMessage", mAbsPathToFile);
		}
		return found;
	}
}
