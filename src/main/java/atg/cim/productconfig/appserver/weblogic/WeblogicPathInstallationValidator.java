package atg.cim.productconfig.appserver.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validate that the weblogic installation is correct
 */
public class WeblogicPathInstallationValidator extends Validator implements
    ITextInputValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicPathInstallationValidator.java#3 $$Change: 788278 $";

  /**
   * Every name listed here must be present in server/lib for the path to pass.
   */
  private final static String[] WEBLOGIC_IDENTIFIER_JARS =
  {
    "weblogic.jar",
  };

  private String mPath;


  /**
   * @param pPath the installation path to set.
   */
  public void setPath(String pPath) {
    // Both setters feed mPath. setTextToValidate stores raw text, but getPath scrubs on every
    // read, so validate sees the same form either way.
    mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }

  /**
   * @return Returns the path.
   */
  public String getPath() {
    return Util.scrubPathSlashesForDirectoryPath(mPath);
  }

  /**
   * @see atg.cim.worker.ITextInputValidator#setTextToValidate(java.lang.String)
   */
  public void setTextToValidate(String pTextToValidate) {
    mPath = pTextToValidate;
  }

  /**
   * Determines if this validator can validate correctly.
   *
   * @return <code>true</code> if this validator has what it needs in order to
   *         validate
   */
  public boolean canValidate() {
    // Always true. A blank path is rejected inside validate instead, so it gets its own message.
    return true;
  }

  /**
   * Validates the weblogic installation. Check that the library is valid
   *
   * @return <code>true</code> if it validates
   * @throws ValidatorException
   */
  public boolean validate() throws ValidatorException {
    boolean valid = false;

    if(Util.isNullOrBlank(mPath)){
      this.mMessage = Util.getMsgResource("WeblogicPathInstallationValidator.homepath.cantbe.null");
      return false;
    }
    
    // Relies on getPath() ending in a separator, so "/opt/wl/" gives "/opt/wl/server/lib/".
    final String libFolderPath = this.getPath() + "server/lib/";
    final String successMessage = Util.getMsgResource("WeblogicPathInstallationValidator.path.validated");
    String failMessage = Util.getMsgResource("WeblogicPathInstallationValidator.lib.path.not.valid", libFolderPath);
 
    //Check if the lib folder exists.
    File file = new File(libFolderPath); 
    if(!file.exists()) {
      this.mMessage = failMessage;  
      return false;
    }
    
    // Null when the path exists but is not a directory, which leads to the failure branch.
    String[] fileNames = getFilesInFolder(libFolderPath);

    if(fileNames != null) {
      // Stops at the first missing jar and appends its name to the failure message.
      for (int i = 0; i < WEBLOGIC_IDENTIFIER_JARS.length; i++) {
        valid = contains(fileNames, WEBLOGIC_IDENTIFIER_JARS[i]);
  
        if (!valid) {
          failMessage += Util.getMsgResource("WeblogicPathInstallationValidator.does.not.exist", WEBLOGIC_IDENTIFIER_JARS[i]);
          break;
        }
      }
    }
    else {
        this.mMessage = failMessage;  
        valid = false;
    }

    if (valid) {
      mMessage = successMessage;
    } else {
      mMessage = failMessage;
    }

    return valid;
  }

  /*
   * Returns a String array listing all the files in a folder.
   * @param pFolderPath the folder to get the files for.
   * @return the String array listing all the files in a folder.
   */
  private String[] getFilesInFolder(String pFolderPath) {
    File dir = new File(pFolderPath);
    
    if (dir.exists() && dir.isDirectory()) {
      return dir.list();
    }
    
    return null;
  }
  
  /**
   * Returns true if pArray contains pValue
   */
  private boolean contains(String[] pArray, String pValue) {
    boolean found = false;

    for (int i = 0; i < pArray.length; i++) {
      // Exact, case-sensitive match on the bare file name.
      if (pArray[i].equals(pValue)) {
        found = true;
        break;
      }
    }
    return found;
  }
}
