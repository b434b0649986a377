package atg.remote.userprofiling.find.service;

import atg.remote.assetmanager.find.service.FindContext;
import atg.remote.assetmanager.find.service.XMLConfigServiceProviderImpl;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;

/**
 * 
 * <p>
 * A service provider for the FindService. This class provides a mechanism for customizing the default behavior of the
 * FindService. At the moment all it does is provide a mechanism for associating a user.ui.configFile with a FindContext
 * based on the assetTypeId
 * 
 */
public class ProfileFindServiceProvider extends XMLConfigServiceProviderImpl {

    // ---Class Version---

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/find/service/ProfileFindServiceProvider.java#2 $$Change: 791340 $";

    /**
     * Overridden so that we create a special context string based on the specific type of asset that we are searching within.
     * This can be used to create a specific configuration file just for that FindContext.
     * 
     * @param pContext
     *            the context to extract necessary information from to construct the special context string
     * @return a String representing the special context associated with this context
     */
    public String getSpecialContext(ToolbarContingentContext pContext) {
        // check to see if the context passed in is a FindContext
        if (!(pContext instanceof FindContext)) {
            // Only find contexts get a special context. Null means there is no type-specific
            // configuration.
            return null;
        }
        // Each selected asset type id becomes its own special context string, so each type can
        // have its own UI configuration file.
        FindContext findContext = (FindContext) pContext;

        // By default, we just use the selected assetTypeId as the specialContextString, such
        // that separate UI definitions could be driven based on the type of asset that you
        // are searching within. But you can simply return null here to have all FindContexts
        // be treated the same.
        return findContext.getSelectedAssetTypeId();

    }
}
