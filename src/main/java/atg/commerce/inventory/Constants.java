/*
 * Loads the inventory messages from the "atg.commerce.inventory.Resources" bundle once, when the
 * class is initialized, using the locale from LangLicense.getLicensedDefault(). Each message field
 * calls getStringResource during static initialization, so a key missing from the bundle makes
 * class initialization fail. sResources must stay above these fields: static initializers run in
 * textual order, and a field placed earlier would find the bundle still null.
 */
package atg.commerce.inventory;

import atg.core.i18n.LayeredResourceBundle;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
* This class provides String constants from the resource bundle
**/

class Constants {

    //---------------------------------------
    /** Class version string. **/
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/inventory/Constants.java#2 $$Change: 768796 $";

    //---------------------------------------

    static ResourceBundle sResources =  LayeredResourceBundle.getBundle(
        "atg.commerce.inventory.Resources", LangLicense.getLicensedDefault());

    //---------------------------------------
    // INVENTORY MESSAGES
    //---------------------------------------

    public final static String QUERY_NOT_IMPLEMENTED =
        getStringResource("queryNotImplemented");

    /**
     * Used as a MessageFormat pattern: the caching manager fills {0} with the cache key it failed
     * to find, for example "sku1-store2" with the default dash delimiter.
     */
    public final static String NO_SUCH_ITEM =
        getStringResource("noSuchItem");

    public final static String CANT_UPDATE_INVENTORY =
        getStringResource("cantUpdateInventory");

    public final static String INVALID_AVAILABILITY_STATUS =
        getStringResource("invalidAvailabilityStatus");

    public final static String INVALID_INVENTORY_VALUE =
        getStringResource("invalidInventoryValue");

    public final static String INVENTORY_STATUS_FAIL =
        getStringResource("inventoryStatusFail");

    public final static String INVENTORY_INSUFFICIENT_SUPPLY =
        getStringResource("inventoryInsufficientSupply");

    public final static String INVENTORY_MANAGER_NULL =
        getStringResource("inventoryManagerNull");

    public final static String EXAMPLE_DATE =
        getStringResource("exampleDate");

    //----------------------------------------
    //
    // Utility methods
    //
    //----------------------------------------

    /**
     * Get a String resource by its name.
     * @throws MissingResourceException - if a string resource could not
     *  be loaded.
     */
    public static String getStringResource(String pResourceName)
        throws MissingResourceException
    {
        try {
            // ResourceBundle.getString throws MissingResourceException when no bundle in the chain
            // has the key.
            String ret = sResources.getString(pResourceName);
            if(ret == null) {
                String message = "ERROR: Unable to load resource " + pResourceName;
                throw new MissingResourceException(message,
                    "atg.adapter.documentum.Constants",
                    pResourceName);
            }
            else
                return ret;
        }
        catch(MissingResourceException exc) {
            // Rethrows unchanged, so callers see the same exception, with its class and key names.
            throw exc;
        }
    }

    /**
     * Get an integer resource by its name.
     * <p>
     * @throws MissingResourceException - if a resource could not
     *  be loaded.
     */
    public static int getIntResource(String pResourceName)
        throws MissingResourceException
    {
        String sval = getStringResource(pResourceName);
        // Integer.valueOf parses decimal text, so "42" becomes 42. Non-numeric or out-of-range
        // text throws NumberFormatException, not MissingResourceException.
        return Integer.valueOf(sval).intValue();
    }
}
