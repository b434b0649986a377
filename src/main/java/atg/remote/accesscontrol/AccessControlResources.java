package atg.remote.accesscontrol;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.servlet.ServletUtil;

/**
 * The access control resouces class access the multibundle formatter. 
 * 
 */

public class AccessControlResources {
    public static String CLASS_VERSION =
        "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/AccessControlResources.java#2 $$Change: 791340 $";
    static MultiBundleFormatter mFormatter = null;
    
    /**
     * <p>
     * Get the Multi Bundle Formatter Service.
     * @return The MultiBundeFormatter
     */
    public static MultiBundleFormatter getFormatter () {
        // The formatter is resolved from the global Nucleus on first use and then cached. A null
        // result is not cached, so the lookup is repeated on the next call.
        if (mFormatter == null) {
            mFormatter = (MultiBundleFormatter)Nucleus.getGlobalNucleus().resolveName("/atg/remote/accesscontrol/MultiBundleFormatter");
        }
        
        return mFormatter;
    }
    
    /**
     * <p>
     * Returns the message for the specified key
     * @param pKey The resource key
     * @return The resource associated to that key
     */
    public static String getMessage(String pKey) {
        // The locale comes from the current user, not from a request.
        return getFormatter().format(pKey, ServletUtil.getUserLocale());
    }
    
    /**
     * <p>
     * Returns the formatted message specified by the key and the arguments in the 
     * pParam 'arguments'
     * @param pKey The resource key
     * @param pParam The arguments
     * @return The resource associated to the key
     */
    public static String getFormattedMessage(String pKey, Object... pParam) {
        // The current request is handed to the formatter together with the arguments, instead of a
        // locale.
        return getFormatter().format(pKey, pParam, ServletUtil.getCurrentRequest());
    }
}
