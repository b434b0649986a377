/*
 * Checks a JBoss home's version by reading the Specification-Version manifest attribute of
 * lib/jboss-system.jar. It prefix-matches that value against the supported versions, then against
 * the not-supported-but-allowed versions. canValidate requires a non-blank, existing path and a
 * non-null supported array with no null or empty entries, and validate relies on those checks
 * having passed. A match only in the allowed list still passes, but a warning is shown to the user
 * straight away.
 */
package atg.cim.productconfig.appserver.jboss;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Validator for checking version for JBoss.
 * Version is determined by the "Specification-Version" attribute in jboss-system.jar found in the lib directory.
 */
public class JbossVersionValidator
  extends Validator
  implements ITextInputValidator
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/jboss/JbossVersionValidator.java#5 $$Change: 791340 $";

  /**
   * installation path specified by user.
   */
  private String mPath;

  private String[] mSupportedVersions;

  private String[] mNotSupportedButAllowedVersions;

  public void setPath(String pPath)
  {
    mPath = pPath;
  }

  public String getPath()
  {
    return mPath;
  }

  public void setSupportedVersions(String[] pSupportedVersions)
  {
    mSupportedVersions = pSupportedVersions;
  }

  public String[] getSupportedVersions()
  {
    return mSupportedVersions;
  }

  public void setNotSupportedButAllowedVersions(String[] pNotSupportedButAllowedVersions)
  {
    mNotSupportedButAllowedVersions = pNotSupportedButAllowedVersions;
  }
  
  public String[] getNotSupportedButAllowedVersions()
  {
    return mNotSupportedButAllowedVersions;
  }
  
  @Override
  public boolean canValidate()
  {
    if (Util.isNullOrBlank(mPath))
    {
      return false;
    }
    File fileHomePath = new File(mPath);
    if (!fileHomePath.exists())
    {
      return false;
    }
    if (mSupportedVersions == null)
    {
      return false;
    }
    // An empty entry would prefix-match every version string through startsWith, so any null or
    // empty entry disables validation instead.
    for (int i = 0; i < mSupportedVersions.length; i++)
    {
      if (mSupportedVersions[i] == null || mSupportedVersions[i].equals(""))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean validate()
    throws ValidatorException
  {
    boolean valid = false;
    String libFolderPath = getPath() + File.separator + "lib" + File.separator + "jboss-system.jar";

    File fileJarFilePath = new File(libFolderPath);
    // A missing jar is reported by throwing ValidatorException, not by returning false. The
    // message names the full jar path.
    if (!fileJarFilePath.exists())
    {
      mMessage = getMsgResource("JbossVersionValidator.fileNotFoundExp",libFolderPath);
      throw new ValidatorException(mMessage, null);
    }

    JarFile file = null;
    String currentVersion;
    try
    {
      file = new JarFile(libFolderPath);
      Manifest mf = file.getManifest();
      currentVersion = mf.getMainAttributes().getValue("Specification-Version");

      for (int i = 0; i < mSupportedVersions.length; i++)
      {
        // The match is a prefix test, so a supported entry "5.1" accepts a manifest value of
        // "5.1.0.GA".
        if (currentVersion.startsWith(mSupportedVersions[i]))
        {
          valid = true;
          break;
        }
      }
      
      // Passed as not supported but allowed version
      if (!valid && mNotSupportedButAllowedVersions != null)
      {
        
        for (int i = 0; i < mNotSupportedButAllowedVersions.length; i++)
        {
          if (currentVersion.startsWith(mNotSupportedButAllowedVersions[i]))
          {
            valid = true;
            // The warning lists the supported versions. After it is displayed, mMessage is
            // replaced by the pass message below.
            mMessage = getMsgResource("JBossVersionValidator.warnMessage", mPath, Arrays.toString(mSupportedVersions));
            //Warn the user directly; validation still passes
            SessionContext.getUIDispatch().displayMessage(mMessage, getValueReplacer());
            break;
          }
        }
      }
    }
    catch (IOException ioe)
    {
      // Errors opening or reading the jar are rethrown as ValidatorException, carrying the I/O
      // message and the original cause.
      mMessage = getMsgResource("JbossVersionValidator.exception",ioe.getMessage());
      throw new ValidatorException(mMessage, ioe);
    }
    finally
    {
      // The jar is closed on every path, including thrown exceptions. A failure to close is
      // ignored so it cannot replace the result or the original exception.
      if (file != null)
      {
        try
        {
          file.close();
        }
        catch (IOException closeException)
        {
          // nothing to do if the jar cannot be closed
        }
      }
    }

    if (valid)
    {
      mMessage = getMsgResource("JbossVersionValidator.passMessage",mPath);
    }
    else
    {
      // The fail text appends the supported list in Arrays.toString form, for example "[5.1,
      // 6.0]".
      mMessage = getMsgResource("JbossVersionValidator.failMessage",mPath) + "  Valid versions include " + Arrays.toString(mSupportedVersions);
    }
    return valid;
  }
  
  @Override
  public String getMessage()
  {
    // This returns whatever message the last canValidate or validate call left. canValidate here
    // never sets one.
    return mMessage;
  }

  @Override
  public void setTextToValidate(String pTextToValidate) 
  {
    mPath = pTextToValidate;
  }
}
