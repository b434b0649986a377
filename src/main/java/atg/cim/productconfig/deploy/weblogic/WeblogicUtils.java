package atg.cim.productconfig.deploy.weblogic;

import atg.cim.util.Util;

/**
 * Utility class to help write items that are OS independent
 *
 */
public class WeblogicUtils {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicUtils.java#2 $$Change: 768683 $";

    /**
     * Returns the script file extension for the current platform
     * @return ".cmd" on Windows, ".sh" otherwise
     */
    public static String getFileExtension() {
        // Windows scripts get ".cmd", all other platforms get ".sh". The flag is read on every
        // call.
        if (Util.sIsWindows) {
            return "." + "cmd";
        }
        return "." + "sh";
    }
}
