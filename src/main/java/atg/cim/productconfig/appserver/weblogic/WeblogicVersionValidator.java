package atg.cim.productconfig.appserver.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.jar.JarFile;

/**
 * Check that a version number is valid
 */
public class WeblogicVersionValidator extends Validator implements
    ITextInputValidator {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicVersionValidator.java#3 $$Change: 788278 $";

  private String mPath;
  /**
   * Both lists are matched as prefixes of the jar's Implementation-Version.
   */
  private String[] mSupportedVersions;
  private String[] mNotSupportedButAllowedVersions;

	/**
	 * @param pPath the installation path to set.
	 */
  public void setPath(String pPath) {
    mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }

	/**
	 * @return Returns the path.
	 */
  public String getPath() {
    return Util.scrubPathSlashesForDirectoryPath(mPath);
  }

	/**
	 * @param pSupportedVersions the versions we will support.
	 */
  public void setSupportedVersions(String[] pSupportedVersions) {
    mSupportedVersions = pSupportedVersions;
  }

	/**
	 * @return the versions we should support.
	 */
  public String[] getSupportedVersion() {
    return mSupportedVersions;
  }
  
  /**
	 * @param pNotSupportedButAllowedVersions the versions we will allow.
	 */
  public void setNotSupportedButAllowedVersions(String[] pNotSupportedButAllowedVersions) {
    mNotSupportedButAllowedVersions = pNotSupportedButAllowedVersions;
  }

	/**
	 * @return the versions we should allow. 
	 */
  public String[] getNotSupportedButAllowedVersions() {
    return mNotSupportedButAllowedVersions;
  }

  /**
   * Determines if validator object can validate correctly.
   * 
   * @return <code>true</code> if this validator has what it needs in order to
   *         validate
   */
  public boolean canValidate() {
    //Check that Path is not null.
    if (Util.isNullOrBlank(mPath)) {
      // Each failing check here returns false without setting mMessage.
      return false;
    }

    //Check if the supplied path exists.
    if (!new File(mPath).exists()) {
      return false;
    }

    //Check that the array is not null.
    if (mSupportedVersions == null) {
      return false;
    }

    //Verify if the list containts blank items.
    for (int i = 0; i < mSupportedVersions.length; i++) {
      // A null or empty entry is rejected because every version starts with "", so an empty entry
      // would accept any installation.
      if (mSupportedVersions[i] == null || mSupportedVersions[i].equals("")) {
        return false;
      }
    }

    return true;
  }

  /**
   * Check the path name of weblogic for a particular version.
   * 
   * @return <code>true</code> if it validates
   * @throws ValidatorException
   */
  public boolean validate() throws ValidatorException {

		boolean valid = false;

    //Get the weblogic.jar for version information.
    String pathToWeblogic = this.getPath() + "server/lib/weblogic.jar";
    // Relies on getPath() ending in a separator, e.g. "/opt/wl/" gives
    // "/opt/wl/server/lib/weblogic.jar".
    File f = new File(pathToWeblogic);

    //Exit if the file does not exist.
    if (!f.exists()) {
      this.mMessage =
        Util.getMsgResource("WeblogicVersionValidator.invalid.jar.path", pathToWeblogic);
      valid = false;
      return valid;
    }

    //Get the version from the manifest.
    JarFile file;
		try {
			file = new JarFile(pathToWeblogic);
    String currentVersion =
      file.getManifest().getMainAttributes().getValue("Implementation-Version");

    //Begin searching for the version in the list. 
    for (String supportedVerion : mSupportedVersions) {
      //Does the version exist as the beginning of our current verison number?
        if (currentVersion.startsWith(supportedVerion)) {
          valid = true;
          this.mMessage = Util.getMsgResource("WeblogicVersionValidator.version.validated");
          break;
        }
    }
    
      //Only look at the allowed versions if the version check did not pass.
      if(valid == false && mNotSupportedButAllowedVersions != null) {
				// Consulted only when no supported prefix matched. A match here still passes, but
				// with a warning naming the supported list.
				for (String allowedVersion : mNotSupportedButAllowedVersions) {
        if (currentVersion.startsWith(allowedVersion)) {
          valid = true;
            this.mMessage =
              Util.getMsgResource("WeblogicVersionValidator.warnMessage", currentVersion,
                Arrays.toString(mSupportedVersions));
          break;
        }
      }
			}

      //At this point we should either have a warn (show message, but continue configuration)
      //An error to tell them they have the wrong version.
      if(valid == false) {
        // Neither list matched, so validation fails with the found version and the supported list.
        this.mMessage =
          Util.getMsgResource("WeblogicVersionValidator.invalid.version", currentVersion,
            Arrays.toString(mSupportedVersions));
      }     
		} catch (IOException ioe) {
      // An unreadable jar is reported by exception, not by a false result. mMessage is set first,
      // so getMessage gives the same text as the exception.
      this.mMessage = Util.getMsgResource("WeblogicVersionValidator.error.extracting", pathToWeblogic);
      throw new ValidatorException(this.mMessage, ioe);
		}
    
    return valid;
  }
  
  /*
   * Return the message.
   * @return the message.
   */
  @Override
  public String getMessage() {
    return mMessage;
  }
  
  /**
   * @see atg.cim.worker.ITextInputValidator#setTextToValidate(java.lang.String) 
   */
  public void setTextToValidate(String pTextToValidate) {
    // Stores the raw text; getPath scrubs it when validate builds the jar path.
    mPath = pTextToValidate;
  }
  
}
