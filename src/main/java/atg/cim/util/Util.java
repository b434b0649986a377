package atg.cim.util;

import atg.applauncher.tools.dependency.ModuleUtils;
import atg.cim.SessionContext;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A convenient class containing minor static methods used throughout the application
 */
public class Util {
    /**
     * REVISION
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/util/Util.java#3 $$Change: 788278 $";

    /**
     * Version attribute name in Manifest.
     */
    private static final String VERSION_ATTRIBUTE = "ATG-Version";

    /**
     * Resource Bundle
     */
    private static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.cim.Resources");

    /**
     * Boolean indicating whether this class is operating on a windows machine
     */
    public final static boolean sIsWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;

    /**
     * Get properties based on key.
     *
     * @param pMessageKey Message Key.
     * @param pArgs       Message parameters.
     * @return The message, or the key if no resource is found.
     */
    public static String getMsgResource(String pMessageKey, Object... pArgs) {
        String val = "";

        try {
            val = ResourceUtils.getMsgResource(pMessageKey, "atg.cim.Resources", sResourceBundle, pArgs);
        } catch (MissingResourceException mre) {
            // For a missing key, the key itself is returned in place of the message.
            val = pMessageKey;
        }

        return val;
    }

    /**
     * Takes a string that is assumed to already be a directory path (given that is does NOT
     * have an extension), and ensures the string uses the corect file separator for the system
     * that the application is running on (by replacing all backslashes to forward slashes) and
     * then ensures that the string ends with a slash
     *
     * @param pVal string value to be replaced
     * @return pVal with all backslashes replaced with forward slashes, and with a trailing forwardslash
     */
    public static String scrubPathSlashesForDirectoryPath(String pVal) {
        // Backslashes are replaced before the trailing slash is checked, so "C:\dir\" becomes
        // "C:/dir/". The reverse order would append a slash first and give "C:/dir//".
        return ensureEndsWithForwardSlash(replaceBackSlashesWithForwardSlashes(pVal));
    }

    /**
     * Ensures that the given string ends with a forwardslash
     *
     * @param pVal string to investigage
     * @return pVal having ensured that is ends with a forwardslash
     */
    public static String ensureEndsWithForwardSlash(String pVal) {
        if (pVal == null) {
            return null;
        }
        if (!pVal.endsWith("/")) {
            pVal += "/";
        }
        return pVal;
    }

    /**
     * Replaces any occurance of a backslash with a forward slash in pVal and returns the resultant
     * string
     *
     * @param pVal given string
     * @return pVal with any occurance of a backshall replace by a forward slash
     */
    public static String replaceBackSlashesWithForwardSlashes(String pVal) {
        if (pVal == null) {
            return null;
        }
        return StringUtils.replace(pVal, "\\", "/");
    }

    /**
     * Ensures that the string starts with a forwardslash
     *
     * @param value a string that should be tested for starting with a forwardslash
     * @return pVal that ensures that it starts with a forwardslash
     */
    public static String ensureStartsWithForwardSlash(String value) {
        if (value == null) {
            return null;
        }
        if (!value.startsWith("/")) {
            value = "/" + value;
        }
        return value;
    }

    /**
     * Ensures that the string ends with a forwardslash or a backslash depending on the system
     * that the application is running on
     *
     * @param value string to be investigated
     * @return pVal ensuring that it ends with a forwardslash or a backslash depending on the system
     * that the application is running on
     */
    public static String ensureEndsWithSlash(String value) {
        if (value == null) {
            return null;
        }
        // This uses the platform separator, unlike the forward-slash helpers, so on Windows
        // "C:/dir" becomes "C:/dir\".
        if (!value.endsWith(File.separator)) {
            value = value + File.separator;
        }
        return value;
    }

    /**
     * Gets the asppropriate separator for the operating system the application is running on
     * in the context of a regular expression (i.e. single backslash returns double backslash)
     *
     * @return the appropriate separator for the operating system the application is running on
     * in the context of a regular expression (i.e. single backslash returns double backslash)
     */
    public static String getSeparatorForRegex() {
        String sep = "/";
        if (File.separator.equals("\\")) {
            // A regex needs two backslash characters to match one literal backslash, and the Java
            // literal "\\\\" holds exactly those two.
            sep = "\\\\";
        }
        return sep;
    }


    /**
     * Checks a string or array of strings for either null or a blank string
     *
     * @param pArgs string or array of strings
     * @return true if the string or array of strings contains either null or blank, or the single
     * string is either null or blank
     */
    public static boolean isNullOrBlank(String... pArgs) {
        if (pArgs == null) {
            return true;
        }
        for (int i = 0; i < pArgs.length; i++) {
            // trim() drops leading and trailing whitespace, so "   " counts as blank. A call with
            // no arguments passes an empty array and returns false.
            if (pArgs[i] == null || pArgs[i].trim().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extracts the property name from an input property path. The given path must point to a
     * property path, but only the property name will be extracted.
     *
     * @param pPath property path
     * @return the extracted property name
     */
    public static String getPropertyName(String pPath) {
        if (pPath == null || "".equals(pPath)) {
            throw new IllegalArgumentException();
        }
        // For a path without a dot, lastIndexOf returns -1 and the whole path is returned. A
        // trailing dot gives "".
        return pPath.substring(pPath.lastIndexOf(".") + 1, pPath.length());
    }

    /**
     * return the nucleus path from input property path. For e.g.: /com/example/Scheduler.myprop will extract
     * /com/example/Scheduler. Extracted nucleus path should always be a valid dynamo component path e.g.
     * /atg/dynamo/Configuration
     *
     * @param pPath input property path
     * @return the nucleus path extracted from input property path, parameter pPath.
     */
    public static String getNucleusPath(String pPath) {
        if (pPath == null || "".equals(pPath)) {
            throw new IllegalArgumentException();
        }
        // For a path without a dot, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException, not IllegalArgumentException.
        return pPath.substring(0, pPath.lastIndexOf("."));
    }

    /**
     * Given a source string and a seperator determines whether multiple strings have been passed.
     * <br>
     * For example: If the given source string is:
     * <br>
     * <i>[string1] [string2] [string3]</i>
     * <br>
     * If the given seperator is a character in the set [ and ] then the returned source string will
     * be an array with the following three items;
     * <ul>
     * <li> <i>string1</i>
     * <li> <i>string2</i>
     * <li> <i>string3</i>
     * </ul>
     * <p/>
     * and returned with those strings having had the seperator characters removed
     *
     * @param pArg               given source string
     * @param pOpeningChar       opening seperator character
     * @param pClosingChar       closing seperator character
     * @return array of string without the seperator characters
     */
    public static String[] parse(String pArg, char pOpeningChar, char pClosingChar) {
        // The pattern is three character classes: a first character that is not the opening
        // character, one or more characters that are neither, and a last character that is not the
        // closing character. Each match is therefore at least three characters long. Both
        // characters are quoted before being put into the classes.
        String opening = Pattern.quote(String.valueOf(pOpeningChar));
        String closing = Pattern.quote(String.valueOf(pClosingChar));
        String patternStr = "[^" + opening + "]";
        patternStr += "[^" + opening + closing + "]+";
        patternStr += "[^" + closing + "]";
        ArrayList<String> list = new ArrayList<String>();
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(pArg);

        // find() resumes after the previous match, so matches never overlap. Input with no match
        // yields an empty array.
        while (m.find()) {
            list.add(m.group());
        }
        String[] arr = new String[list.size()];
        return list.toArray(arr);

    }

    /**
     * @param pStrings An array of strings
     * @return string Such that each of the elements has been separated by the appropriate path seperator
     * for the operating system the application is running on
     */
    public static String convertStringArrayToPathSeparatedString(String[] pStrings) {
        if (pStrings == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        for (String str : pStrings) {
            buf.append(str);
            // A separator follows every element, the last included: {"a","b"} gives "a:b:" where
            // the separator is ':' and "a;b;" where it is ';'. An empty array gives "".
            buf.append(File.pathSeparator);
        }
        return buf.toString();
    }

    /**
     * @param pStrings An array list of strings
     * @return string Such that each of the elements has been separated by the appropriate path seperator
     * for the operating system the application is running on
     */
    public static String convertStringArrayToPathSeparatedString(List<String> pStrings) {

        if (pStrings == null) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (String str : pStrings) {
            // Same rule as the array overload: every element, the last included, is followed by
            // the separator.
            buf.append(str);
            buf.append(File.pathSeparator);
        }
        return buf.toString();
    }

    /**
     * @param pString Ensure that a string does not start with a forwardslash
     * @return String such that if the incoming string started with as forward slash it has
     * been removed
     */
    public static String ensureNoStartForwardSlash(String pString) {
        if (pString == null) {
            return null;
        }
        // This loops rather than stripping once, so "//a" becomes "a" and "/" becomes "".
        while (pString.startsWith("/")) {
            pString = pString.substring(1);
        }
        return pString;
    }

    /**
     * Replaces ${version} with the version number
     *
     * @param pPath input path that could contain ${version}
     * @return path with any occurrance of ${version} replaced with the version number.
     */
    public static String replaceVersion(String pPath) {
        // The manifest is read again on every call. A null pPath throws NullPointerException. When
        // no version is found, the placeholder is replaced by "".
        return pPath.replace("${version}", getVersionNumber());
    }

    /**
     * Retrieve the product version.
     * We expect the CIM module MANIFEST.MF to contain an ATG-Version tag.
     * @return The product version, or blank if unable to retrieve.
     */
    private static String getVersionNumber() {
        Manifest manifest = null;
        try {
            // The root is joined to "home" with no separator added, so it has to end with one for
            // this to name the home directory.
            manifest = ModuleUtils.getManifest(new File(SessionContext.getDynamoRoot() + "home"));
        } catch (IOException e) {
            // A failed manifest read is only printed, and the method then falls back to "" as for
            // a missing attribute.
            e.printStackTrace();
        }
        if (null != manifest) {
            String versionNumber = ModuleUtils.getManifestAttribute(VERSION_ATTRIBUTE, manifest);
            if (null != versionNumber) {
                return versionNumber;
            }
        }
        return "";
    }

    /**
     * Create a backup copy of the original file by appending the ".original" extension
     * If ".original" already exists (pOverwrite must have been already set to true in order to be
     * overwritten.
     *
     * @param pFileName  - fully qualified path of the file that needs to be backed up
     * @param pOverwrite - Set the ".original" to be overwritten.
     */
    public static void backupOriginalFile(String pFileName, boolean pOverwrite) throws IOException {

        File fileToBeBackedUp = new File(pFileName);
        File cimBackupFile = new File(pFileName + ".original");

        // The checks run in this order, so a missing file is reported as missing rather than
        // unreadable.
        if (!fileToBeBackedUp.exists()) {
            throw new IOException(getMsgResource("Util.input.file.doesnt.exist"));
        }
        if (!fileToBeBackedUp.canRead()) {
            throw new IOException(getMsgResource("Util.input.file.cantbe.read"));
        }
        if (fileToBeBackedUp.isDirectory()) {
            throw new IOException(getMsgResource("Util.input.file.is.a.dir"));
        }
        boolean writeFile = false;
        // An existing backup is replaced only when pOverwrite is true and the file is writable.
        // With pOverwrite false the method returns without copying or reporting anything.
        if (cimBackupFile.exists()) {
            if (pOverwrite) {
                if (!cimBackupFile.canWrite()) {
                    throw new IOException(getMsgResource("Util.file.cantbe.overwritten",
                                                         cimBackupFile.getCanonicalPath()));
                } else {
                    writeFile = true;
                }
            }
        } else {
            writeFile = true;
        }

        if (writeFile) {
            FileInputStream from = null;
            FileOutputStream to = null;
            try {
                from = new FileInputStream(fileToBeBackedUp);
                to = new FileOutputStream(cimBackupFile);
                byte[] buffer = new byte[1024];
                int bytesRead;

                // Only bytesRead bytes are written, since the last read may fill the buffer only
                // partly. FileOutputStream truncates an existing backup before writing.
                while ((bytesRead = from.read(buffer)) != -1) {
                    to.write(buffer, 0, bytesRead); // write
                }
            } finally {
                if (from != null) {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close. Close failures are logged and not rethrown.
                    try {
                        from.close();
                    } catch (IOException e) {
                        SessionContext.getLogger().logError(e, Util.class);
                    }
                }
                if (to != null) {
                    try {
                        to.close();
                    } catch (IOException e) {
                        SessionContext.getLogger().logError(e, Util.class);
                    }
                }
            }
        }
    }
}
