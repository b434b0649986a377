package atg.remote.assetmanager.configuration;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * Base configuration object
 * 
 */
public class ConfigurationBase {

    // Source control version of this file.
    // No functional use.
    public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ConfigurationBase.java#2 $$Change: 768697 $";

    // -------------------------------------
    // property: configurationParser
    protected ConfigurationParser mConfigurationParser;

    /**
     * Null until a parser is set. Nothing in this class sets it.
     */
    public ConfigurationParser getConfigurationParser() {
	return mConfigurationParser;
    }

    public void setConfigurationParser(ConfigurationParser pConfigurationParser) {
	mConfigurationParser = pConfigurationParser;
    }

    // -------------------------------------
    // property: parent
    protected Object mParent;

    /**
     * Typed as Object, so callers must cast it to the parent's real type.
     */
    public Object getParent() {
	return mParent;
    }

    public void setParent(Object pParent) {
	mParent = pParent;
    }

    // -------------------------------------
    // property: properties
    protected Map<String, Object> mProperties = new HashMap<String, Object>();

    /**
     * Returns the live map. Values put through this getter become the configuration's properties.
     */
    public Map<String, Object> getProperties() {
	return mProperties;
    }

    /**
     * Stores the given map with no copy. Passing null replaces the default empty map with null.
     */
    public void setProperties(Map<String, Object> pProperties) {
	mProperties = pProperties;
    }

    /**
     * Hook for subclasses to initialize this configuration. Does nothing here.
     * 
     * @param pService
     * @throws ServiceException
     *             if an error occurs
     */
    public void initialize(GenericService pService) throws ServiceException {

    }

    /**
     * The base implementation returns a null map unless the subclass overrides
     * this to return a map.
     * 
     * @return the map of IDs to objects, but only if the subclass is a holder
     *         of children.
     */
    public Map getChildren() {
	// Returns null, not an empty map. Callers must check for null before iterating unless a
	// subclass overrides this.
	return null;
    }
}
