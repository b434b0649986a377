package atg.remote.assetmanager.configuration;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration Nucleus component for the AssetManager framework. This is
 * where the paths of the components used by the AssetManager framework are
 * configured.
 * 
 */
public class AssetManagerConfiguration extends GenericService {

    // Source control version of this file.
    // No functional use.
    public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/AssetManagerConfiguration.java#3 $$Change: 788278 $";

    /**
     * The default view mapping factory path for the AssetManager framework
     */
    public static final String DEFAULT_VIEW_MAPPING_FACTORY_PATH = "/atg/web/viewmapping/DefaultViewMappingFactory";
    // -------------------------------------------------------------------------
    /**
     * The default view mapping name for the AssetManager framework
     */
    public static final String DEFAULT_VIEW_MAPPING_NAME = "AssetManager";
    /**
     * The default view mapping mode for the AssetManager framework
     */
    public static final String DEFAULT_VIEW_MAPPING_MODE = "AssetManager.default";

    // -------------------------------------
    // property: taskConfigurationManager
    protected ConfigurationManager mTaskConfigurationManager;

    /**
     * Manager which contains a set of asset-manager task configuration objects
     * used to configure the view for doing an asset-manager task repository
     * asset item.
     * 
     * @return the configuration manager for task based asset manager
     *         configuration.
     */
    public ConfigurationManager getTaskConfigurationManager() {
	return mTaskConfigurationManager;
    }

    /**
     * Manager which contains a set of asset-manager task configuration objects
     * used to configure the view for doing an asset-manager task repository
     * asset item.
     * 
     * @param pTaskConfigurationManager
     *            the ConfigurationManager to set
     */
    public void setTaskConfigurationManager(ConfigurationManager pTaskConfigurationManager) {
	mTaskConfigurationManager = pTaskConfigurationManager;
    }

    // -------------------------------------
    // property: headerUtilitiesMenu
    protected Map<String, String> mHeaderUtilitiesMenu = new HashMap<String, String>();

    /**
     * Returns the live map, so changes made by callers are seen by this component. An empty map is
     * the default when nothing is configured.
     */
    public Map<String, String> getHeaderUtilitiesMenu() {
	return mHeaderUtilitiesMenu;
    }

    /**
     * Stores the given map itself with no copy. A null argument replaces the default empty map,
     * after which the getter returns null.
     */
    public void setHeaderUtilitiesMenu(Map<String, String> pHeaderUtilitiesMenu) {
	mHeaderUtilitiesMenu = pHeaderUtilitiesMenu;
    }

    // property: viewMappingFactoryPath
    protected String mViewMappingFactoryPath = DEFAULT_VIEW_MAPPING_FACTORY_PATH;

    /**
     * Defaults to DEFAULT_VIEW_MAPPING_FACTORY_PATH until a setter or Nucleus configuration
     * replaces it.
     */
    public String getViewMappingFactoryPath() {
	return mViewMappingFactoryPath;
    }

    /**
     * The path of the instance of the view mapping factory service provider to
     * use for the asset manager framework.
     * 
     * @param pViewMappingFactoryPath
     *            the ViewMappingFactory Nucleus path.
     */
    public void setViewMappingFactoryPath(String pViewMappingFactoryPath) {
	// Takes the path as given, with no check for null or an empty string.
	mViewMappingFactoryPath = pViewMappingFactoryPath;
    }

    // property: viewMappingName
    protected String mViewMappingName = DEFAULT_VIEW_MAPPING_NAME;

    public String getViewMappingName() {
	return mViewMappingName;
    }

    /**
     * The name of the view mapping to use
     * 
     * @param pViewMappingName
     *            the view mapping name
     */
    public void setViewMappingName(String pViewMappingName) {
	mViewMappingName = pViewMappingName;
    }

    // property: viewMappingMode
    protected String mViewMappingMode = DEFAULT_VIEW_MAPPING_MODE;

    /**
     * Defaults to "AssetManager.default", the same text as
     * ConfigurationConstants.ASSET_MANAGER_DEFAULT. If one changes without the other, the default
     * mode and that constant stop matching.
     */
    public String getViewMappingMode() {
	return mViewMappingMode;
    }

    /**
     * Name of the view mapping mode which specifies which key to use when doing
     * the view mapping look up.
     * 
     * @param pViewMappingMode
     *            the view mapping mode to set
     */
    public void setViewMappingMode(String pViewMappingMode) {
	// Takes any string, null included. The value is used as the key for the view mapping lookup.
	mViewMappingMode = pViewMappingMode;
    }

    // -------------------------------------
    // property: fullRefreshThreshold
    private int mFullRefreshThreshold = 100;

    /**
     * The maximum number of items that can be incrementally refreshed.
     * 
     * @param pFullRefreshThreshold
     */
    public void setFullRefreshThreshold(int pFullRefreshThreshold) {
	// Defaults to 100. There is no range check, so zero or a negative value is stored as given.
	mFullRefreshThreshold = pFullRefreshThreshold;
    }

    /**
     * Returns the configured threshold, or 100 if it was never set.
     */
    public int getFullRefreshThreshold() {
	return mFullRefreshThreshold;
    }

    // -------------------------------------
    // property: assetFilterRegistryPath
    protected String mAssetFilterRegistryPath = null;

    /**
     * Gets the nucleus path of the asset browser filter registry.
     * 
     * @return asset browser filter registry path
     */
    public String getAssetFilterRegistryPath() {
	// Null unless configured. Callers must handle the unset case.
	return mAssetFilterRegistryPath;
    }

    /**
     * Sets the nucleus path of the asset browser filter registry.
     * 
     * @param pAssetFilterRegistryPath
     */
    public void setAssetFilterRegistryPath(String pAssetFilterRegistryPath) {
	mAssetFilterRegistryPath = pAssetFilterRegistryPath;
    }

    // -------------------------------------
    // property: accessRetrieverRegistryPath
    protected String mAccessRetrieverRegistryPath = null;

    /**
     * Gets the nucleus path of the AssetAccessRetrieverRegistry.
     * 
     * @return access retriever registry path
     */
    public String getAccessRetrieverRegistryPath() {
	// Null unless configured. Callers must handle the unset case.
	return mAccessRetrieverRegistryPath;
    }

    /**
     * Sets the nucleus path of the AssetAccessRetrieverRegistry.
     * 
     * @param pAccessRetrieverRegistryPath
     */
    public void setAccessRetrieverRegistryPath(String pAccessRetrieverRegistryPath) {
	mAccessRetrieverRegistryPath = pAccessRetrieverRegistryPath;
    }

    /**
     * Overriding the doStartService method to do nothing.
     */
    @Override
    public void doStartService() throws ServiceException {

    }

}
