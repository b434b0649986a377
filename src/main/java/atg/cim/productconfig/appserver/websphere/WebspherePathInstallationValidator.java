package atg.cim.productconfig.appserver.websphere;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

/**
 * <p>Validates that the path to a WebSphere installation looks to be a WebSphere installation home by poking around
 * the contents of the {@code WEBSPHERE_ROOT/lib/} directory for presence of files that are specific to a WebSphere installation.</p>
 *
 * <p>The path to validate must be set with the {@code setPath} method and then {@code validate()} method must be called.
 */
public class WebspherePathInstallationValidator extends Validator implements ITextInputValidator {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WebspherePathInstallationValidator.java#3 $$Change: 788278 $";

    /**
     * A path passes only if every name listed here is a file name in WEBSPHERE_ROOT/lib; one
     * missing name fails it.
     */
    private static final String[] WEBSPHERE_IDENTIFIER_JARS = {
            "j2ee.jar",
            "startup.jar"
    };

    private String mPath;


    /**
     * <p>Sets the path to validate its a WebSphere installation.</p>
     * @param pPath The path to validate as a WebSphere installation. For example: C:\Program Files\IBM\WebSphere\AppServer\.
     */
    public void setPath(final String pPath) {
        mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
    }


    /**
     * <p>Gets the WebSphere home folder to validate.</p>
     * @return The path set by the {@code setPath} method.
     */
    public String getPath() {
        return Util.scrubPathSlashesForDirectoryPath(mPath);
    }


    public void setTextToValidate(final String pTextToValidate) {
        // Stored unscrubbed; getPath scrubs it on read, so validate sees the same form as after
        // setPath.
        mPath = pTextToValidate;
    }


    public boolean canValidate() {
        // A null or blank path stops validation with its own message, before any file access.
        if (Util.isNullOrBlank(mPath)) {
            mMessage = Util.getMsgResource("WebspherePathInstallationValidator.home.path.cantbe.null");
            return false;
        }

        return true;
    }


    /**
     * Returns true if the path set using the {@code setPath()} method looks to be Websphere installation home and false otherwise.
     *
     * <p>The validation is done by looking for specific files in the {@code lib} folder that are known to exist in a WebSphere installation.</p>
     *
     * @return True if the passed-in path looks to be a WebSphere installation and false otherwise.
     */
    public boolean validate() throws ValidatorException {
        boolean valid = false;
        // "lib/" is appended with no separator of its own, so this relies on the scrubbed path
        // ending in one.
        String libFolderPath = getPath() + "lib/";
        String successMessage = Util.getMsgResource("WebspherePathInstallationValidator.ws.path.validated");
        String failMessage = Util.getMsgResource("WebspherePathInstallationValidator.path.not.valid", libFolderPath);

        File f = new File(libFolderPath);
        if (!f.exists()) {
            mMessage = failMessage;

            return false;
        }

        String[] fileNames = getFilesInFolder(libFolderPath);
        // getFilesInFolder returns null when lib exists but is not a directory.
        if ((fileNames != null)) {
            // Stops at the first missing name. With an empty lib folder, contains returns false
            // for the first name, so the path fails.
            for (int i = 0; i < WEBSPHERE_IDENTIFIER_JARS.length; i++) {
                valid = contains(fileNames, WEBSPHERE_IDENTIFIER_JARS[i]);
                if (!valid) {
                    break;
                }
            }
        } else {
            mMessage = failMessage;
            valid = false;
        }

        // Whatever the branches above set, the message always ends as either the success or the
        // failure text.
        if (valid) {
            mMessage = successMessage;
        } else {
            mMessage = failMessage;
        }

        return valid;
    }


    /**
     * Returns an array of file names whose parent is {@code pFolderPath}.
     * @param pFolderPath The folder whose children we shall return.
     * @return          An array of file names whose parent is {@code pFolderPath}, or null if it is not an existing directory.
     */
    private String[] getFilesInFolder(final String pFolderPath) {
        File dir = new File(pFolderPath);
        if ((dir.exists()) && dir.isDirectory()) {
            return dir.list();
        }

        return null;
    }


    /**
     * Returns true if the argument pArray contains the string pValue, false otherwise.
     *
     * @param pArray  The array of strings to check.
     * @param pValue  The string to look for in the array
     * @return        Returns true if the argument pArray contains the string pValue, false otherwise.
     */
    private boolean contains(final String[] pArray, final String pValue) {
        boolean found = false;
        for (int i = 0; i < pArray.length; i++) {
            // The match is exact and case-sensitive, so "J2EE.jar" does not count as "j2ee.jar".
            if (pArray[i].equals(pValue)) {
                found = true;

                break;
            }
        }

        return found;
    }
}
