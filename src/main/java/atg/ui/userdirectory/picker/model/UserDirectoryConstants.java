/*
 * Holds the path delimiter, as a string and as a char, and the empty root role-folder path used
 * when role-folder paths are built and resolved.
 */
package atg.ui.userdirectory.picker.model;

public class UserDirectoryConstants {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryConstants.java#2 $$Change: 768621 $";

    public static String PATH_DELIMITER = "/";
    public static char PATH_DELIMITER_CHAR = '/';
    public static String ROOT_FOLDER_PATH = "";
}
