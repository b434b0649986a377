package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.ValidatorException;
import atg.vfs.VirtualFile;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.IOException;

/**
 * This class validates whether a file is actually valid zip/jar file by trying to open
 * it as a zip file and searching for the presence of a particular file.
 * 
 */
public abstract class CheckJarFileContentsValidator extends FileExistsValidator {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/CheckJarFileContentsValidator.java#3 $$Change: 788278 $";

  /**
   * A set of checks to perform on the Zip/Jar file after it is open in a ZipFileSystem
   * @return virtual file paths to check for in the Jar
   */
  protected abstract String[] getPathsInJarToValidate();

  /**
   * Examines the result of {@link #getPathsInJarToValidate()} and determines based on the
   * contents of those paths if the 'test' passes or not.  If true, ALL the paths must be
   * present and if false, only ONE of them.
   * @return false for checking ONE of the {@link #getPathsInJarToValidate()} in the
   * jar file exists.  true to check that ALL paths exist
   */
  protected boolean isRequireAllPathsInJar() {
    return true;
  }

  /**
   * Subclassses can override this method to provide error messages after the
   * validate() method finds that the zip file cannot be opened as a zip
   */
  protected String getCouldNotOpenFileFailureMessage() {
    return Util.getMsgResource("CheckJarFileContentsValidator.cant.open.as.zipjar",
      getAbsPathToFile());
  }

  /**
   * Subclasses can override this method to provide error messages after the
   * validate() method finds that the contents of the jar file do not contain
   * the appropriate items to consider it valid.
   */
  protected String getMissingContentsFailureMessage() {
    return Util.getMsgResource("CheckJarFileContentsValidator.incorrect.contents",
      getAbsPathToFile());
  }

  /**
   * Subclasses can override this to change the success message.
   */
  protected String getSuccessMessage() {
    return Util.getMsgResource("CheckJarFileContentsValidator.appears.correct",
      getAbsPathToFile());
  }

  /**
   * Default implementation for checking path. If the file does not exists, then drop
   * out.  If the parent validation fails, it's pointless to go any farther.
   * 
   * @return false if the file is missing
   * @see FileExistsValidator#validate()
   */
  @Override
  public boolean validate() throws ValidatorException {

    // Check that the zip/jar file exists using the parent classes method
    if (!super.validate()) {
      // The file must first pass FileExistsValidator. On failure, the message it set is kept.
      return false;
    }
    
    // check that the file is actually an archive
    ZipFileSystem zfs = null;

    try {
      // A file that exists but is not a readable archive throws IOException here and gets the
      // could-not-open message.
      zfs = new ZipFileSystem(new File(getAbsPathToFile()));
      
      // whether any of the paths was found
      boolean bFoundOne = false;

      // The subclass must return a non-null array, or the loop throws NullPointerException.
      String [] paths = getPathsInJarToValidate();
      // In all-required mode the first missing path fails at once. In any-one mode missing paths
      // are skipped, and only bFoundOne matters.
      for(String strPath : paths) {
        VirtualFile vf = zfs.getFile(strPath);

        if (vf != null && vf.exists()) {
          bFoundOne = true;
        } else if (isRequireAllPathsInJar()) {
          // cannot find the file and indicated that all the files need to be accounted for
          mMessage = getMissingContentsFailureMessage();
          return false;
        }
      }
      
      // if there were paths to check but none of them was found - fail
      if((paths.length > 0 && !bFoundOne)) {
        mMessage = getMissingContentsFailureMessage();
        return false;
      }
      
    } catch (IOException e) {
      mMessage = getCouldNotOpenFileFailureMessage();
      return false;
    } finally {
      // This runs on every exit, including the early returns inside the loop. A close failure is
      // ignored because the result is already decided.
      if(zfs != null) {
        try {
          zfs.close();
        } catch (IOException e) {
          // ignore here, it don't really matter
        }
      }
    }
    
    // made it to here - guess we are successful.
    mMessage = getSuccessMessage();
    return true;
  }
}
