/*
 * Checks that a user-entered directory is a JBoss home by requiring that it exists and that its
 * lib subdirectory lists every jar in JBOSS_IDENTIFIER_JARS. The entered text is stored in mPath
 * through setTextToValidate or setPath. canValidate rejects a blank path; validate then checks the
 * directory, logs the first missing jar, and leaves a pass or fail text in mMessage.
 */
package atg.cim.productconfig.appserver.jboss;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * Validator for checking if given home path actually contains the JBoss installation.
 * JBOSS_HOME/lib should contain all the jars listed in JBOSS_IDENTIFIER_JARS. 
 *
 */
public class JbossPathInstallationValidator
  extends Validator
  implements ITextInputValidator
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/jboss/JbossPathInstallationValidator.java#3 $$Change: 788278 $";
  
  /**
   * List of Jboss Jars to identify the presence of Jboss at the given path.
   */
  private static final String[] JBOSS_IDENTIFIER_JARS = {"jboss-kernel.jar",
                                                          "jboss-common-core.jar",
                                                          "jboss-j2se.jar"};
  
  /**
   * Path specified by the user for prospective jboss installation directories.
   */
  private String mPath;
  
  public void setPath(String pPath)
  {
    mPath = pPath;
  }

  public String getPath()
  {
    return mPath;
  }
  
  @Override
  public void setTextToValidate(String pTextToValidate)
  {
    mPath = pTextToValidate;
  }

  @Override
  public boolean canValidate()
  {
    // A blank path stops validation here with its own message, so validate can assume mPath is
    // non-blank.
    if(Util.isNullOrBlank(mPath))
    {
      mMessage = Util.getMsgResource("JbossPathInstallationValidator.home.path.cant.be.null");
      return false;
    }
    return true;
  }

  @Override
  public boolean validate()
    throws ValidatorException
  {
    boolean valid = false;
    
    // The home directory's existence is checked first, so a nonexistent path gets the "not valid"
    // message rather than the generic fail text.
    File fileHomePath = new File(mPath);
    if (!fileHomePath.exists())
    {
      mMessage = Util.getMsgResource("JbossPathInstallationValidator.home.path.not.valid");
      return valid;
    }

    // For example, "/opt/jboss" becomes "/opt/jboss/lib/" on a Unix-style file system.
    String libFolderPath = getPath() + File.separator + "lib" + File.separator;
    // A null result means lib is missing or is not a directory.
    String[] fileNames = getFilesInFolder(libFolderPath);
    if (fileNames != null)
    {
      // valid ends true only if every identifier jar is found. The loop stops at the first missing
      // one and logs its name.
      for (int i = 0; i < JBOSS_IDENTIFIER_JARS.length; i++)
      {
        valid = contains(fileNames,JBOSS_IDENTIFIER_JARS[i]);
        if (valid == false)
        {
          SessionContext.getLogger().logError(Util.getMsgResource("JbossPathInstallationValidator.lib.dir.doesnt.contain",JBOSS_IDENTIFIER_JARS[i]), this);
          break;
        }
      }
    }
    else
    {
      valid = false;
      mMessage = getMsgResource("JbossPathInstallationValidator.exception");
      valid = false;
    }

    // Any run that gets this far ends with either the pass or the fail message, each containing
    // the path.
    if(valid)
    {
      mMessage = getMsgResource("JbossPathInstallationValidator.passMessage",mPath);
    }
    else
    {
      mMessage = getMsgResource("JbossPathInstallationValidator.failMessage",mPath);
    }

    return valid;
  }
  
  /**
   * Returns all the file present in the folder - null value indicates invalid
   * directory.
   */
  private String[] getFilesInFolder(String pFolderPath)
  {
    // File.list returns the bare names of the entries, not full paths, which is what contains
    // compares against.
    File dir = new File(pFolderPath);
    if (dir.exists() && dir.isDirectory())
    {
      return dir.list();
    }
    return null;
  }

  private boolean contains(String[] pArray, String pValue)
  {
    boolean found = false;
    // Matching is exact and case-sensitive, and an empty listing returns false.
    for (int i = 0; i < pArray.length; i++)
    {
      if (pArray[i].equals(pValue))
      {
        found = true;
        break;
      }
    }
    return found;
  }
}
