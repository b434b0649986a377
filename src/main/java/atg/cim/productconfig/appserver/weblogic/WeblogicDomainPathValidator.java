/*
 * Decides whether a path is a Weblogic domain by looking for config.xml in its config folder.
 * setPath and getPath both normalize slashes through Util.scrubPathSlashesForDirectoryPath, while
 * setTextToValidate stores the text as given and validate reads it back through getPath.
 * canValidate always allows validation, so validate itself rejects a blank path, and each outcome
 * leaves a success or failure message in mMessage.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

public class WeblogicDomainPathValidator extends Validator implements ITextInputValidator {

	/**
	 * Standard class version string.
	 */
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicDomainPathValidator.java#3 $$Change: 788278 $";

	/*
	 * File names expected in the Weblogic domain's config folder when validating.
	 */
	private static final String[] WEBLOGIC_IDENTIFIER_FILES =
	{
		"config.xml", //no i18n desired
	};

	private String mPath;

	public void setPath(String pPath) {
		mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
	}

	public String getPath() {
		return Util.scrubPathSlashesForDirectoryPath(mPath);
	}

	@Override
	public void setTextToValidate(String pTextToValidate) {
		mPath = pTextToValidate;
	}

	@Override
	public boolean canValidate() {
		return true;
	}

	/**
	 * Perform Weblogic domain path validation.
	 */
	@Override
	public boolean validate()
		throws ValidatorException {
		boolean valid = false;
		if (Util.isNullOrBlank(mPath)) {
			mMessage = Util.getMsgResource("WeblogicDomainPathValidator.path.cantbe.null");

			return false;
		}
		String configFolderPath = getPath() + "config/"; //no i18n desired
		String successMessage = Util.getMsgResource("WeblogicDomainPathValidator.path.validated");
		String failMessage = Util.getMsgResource("WeblogicDomainPathValidator.path.is.not.valid");
		// A missing config folder fails before any listing is taken.
		if (!(new File(configFolderPath)).exists()) {
			mMessage = failMessage;

			return false;
		}

		String[] fileNames = getFilesInFolder(configFolderPath);

		// Every identifier file must be present, and the loop stops at the first missing one; a
		// listing of config.xml and security passes, while a null listing, such as when config is
		// a plain file, fails.
		if (fileNames != null) {
			for (int i = 0; i < WEBLOGIC_IDENTIFIER_FILES.length; i++) {
				valid = contains(fileNames, WEBLOGIC_IDENTIFIER_FILES[i]);

				if (!valid) {
					break;
				}
			}
		} else {
			mMessage = failMessage;
			valid = false;
		}

		if (valid) {
			mMessage = successMessage;
		} else {
			mMessage = failMessage;
		}

		return valid;
	}

	private String[] getFilesInFolder(String pFolderPath) {
		File dir = new File(pFolderPath);
		if (dir.exists() && dir.isDirectory()) {
			return dir.list();
		}
		return null;
	}

	/**
	 * Names are compared exactly and case-sensitively, so Config.xml would not count.
	 */
	private boolean contains(String[] pArray, String pValue) {
		boolean found = false;

		for (int i = 0; i < pArray.length; i++) {
			if (pArray[i].equals(pValue)) {
				found = true;

				break;
			}
		}

		return found;
	}

}
