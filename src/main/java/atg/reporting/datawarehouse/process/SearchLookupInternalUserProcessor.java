package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.reporting.datawarehouse.loader.InternalUserDirectoryLoader;
import atg.repository.RepositoryException;

public class SearchLookupInternalUserProcessor extends SearchSwitchedLookupProcessor {
    /**
    * Class version string
    */
    public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/Search/InternalUsers/classes/atg/reporting/datawarehouse/process/SearchLookupInternalUserProcessor.java#2 $$Change: 768795 $";

    /**
    * Internal user loader
    */
    private InternalUserDirectoryLoader mInternalUserLoader = null;

    /**
    * Returns the internal user loader
    *
    * @return an internal user loader
    */
    public InternalUserDirectoryLoader getInternalUserLoader() { return mInternalUserLoader; }

    /**
    * Sets the internal user loader
    *
    * @param pInternalUserLoader the internal user loader
    */
    public void setInternalUserLoader(InternalUserDirectoryLoader pInternalUserLoader) {
        mInternalUserLoader = pInternalUserLoader;
    }

    /**
    * Loads the internal user referenced by the data bean and searches
    * the dimension item again
    *
    * @param pParam the data bean
    * @return the found dimension item, or null if it could not be loaded
    * @exception PropertyNotFoundException in case of error
    * @exception RepositoryException in case of error
    */
    public Object reloadDimension(Object pParam) throws PropertyNotFoundException, RepositoryException {
        // With no natural key property name or no loader set, no load is attempted and null is
        // returned.
        if (getNaturalKeyPropertyName() != null && mInternalUserLoader != null) {
            Object naturalKey = DynamicBeans.getSubPropertyValue(pParam, getNaturalKeyPropertyName());
            // A null key skips the load.
            if (naturalKey != null) {
                // Runtime failures from either the load or the repeated search are only logged and
                // end in null, while PropertyNotFoundException and RepositoryException still reach
                // the caller.
                try {
                    mInternalUserLoader.loadUser(naturalKey.toString());

                    // The search runs again only after the load, so a user added by the loader can
                    // now be found.
                    return searchDimensionItem(pParam);
                } catch(RuntimeException ex) {
                    if (isLoggingWarning())
                        logWarning("Couldn't load internal user " + naturalKey);
                }
            }
        }
        return null;
   }
}
