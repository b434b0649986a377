package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * An implementation of IValidator that will validate if a user has entered a path
 * to an existing directory.  This is often used with the UserInputTask so that task might validate
 * user, while the UserInputTask itself provides the GUI.
 * 
 *
 */
//$JL-I18N$
public class DirectoryExistsValidator extends Validator implements ITextInputValidator {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/DirectoryExistsValidator.java#3 $$Change: 788278 $";
	
	/**
	 * The absolute path to the directory
	 */
	protected String mAbsPath;
	
	
	/**
	 * Retrieve the absolute path to the target directory
	 * 
	 * @return String representing the absolute path to the directory
	 */
	public String getAbsPath() {
		return mAbsPath;
	}

	/**
	 * Provide the absolute path to the target directory to validate
	 * 
	 * @param pAbsPath  A String representing the absolute path to the directory
	 */
	public void setAbsPath(String pAbsPath) {
		mAbsPath = pAbsPath;
	}
	
	
	
	/**
	 * Alias around setAbsPath in order to implement ITextInputValidator
	 * 
	 * @see ITextInputValidator
	 * @see atg.cim.worker.common.DirectoryExistsValidator#setAbsPath(String)
	 */
	public void setTextToValidate(String pTextToValidate) {
		mAbsPath = pTextToValidate;
	}


	/**
	 * No precondition. Blank input is handled inside validate().
	 */
	public boolean canValidate() {
		return true;
	}

	public boolean validate() throws ValidatorException {
		// Null or blank paths fail without touching the file system.
		if (Util.isNullOrBlank(mAbsPath)) {
			mMessage = getMsgResource("FileExistsValidator.failMessage", mAbsPath);
			return false;
		}
		
		File file = new File(mAbsPath);
		// Passes only when the path exists and is a directory. A regular file at that path fails.
		boolean found = file.exists() && file.isDirectory();
		if (found) {
			mMessage = getMsgResource("FileExistsValidator.passMessage", mAbsPath);
			mMessage = getMsgResource("DirectoryExistsValidator.your.file.exists.at", mAbsPath); //$JL-I18N$
		}
		else {
			mMessage = getMsgResource( "FileExistsValidator.failMessage", mAbsPath);
		}
		return found;
	}
}
