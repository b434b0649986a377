package atg.remote.assetmanager.configuration;

/**
 * Constants for the AssetManager framework.
 * 
 */
public interface AssetManagerConstants {
    // Source control version of this file.
    // No functional use.
    public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/AssetManagerConstants.java#3 $$Change: 788278 $";

    /**
     * Holds the same text as LEFT_PANE_ASSET_SELECTOR, so a value equal to "leftPane" matches both
     * constants.
     */
    public static final String LEFT_PANE = "leftPane";
    public static final String RIGHT_PANE = "rightPane";
    public static final String BROWSE_VIEW = "browse";
    public static final String FIND_VIEW = "find";
    public static final String ASSET_SELECTOR_DIALOGS = "assetSelectorDialogs";
    public static final String DEFAULT_ASSET_SELECTOR_DIALOG = "defaultAssetSelectorDialog";
    public static final String PROJECT_ASSETS_DIALOG = "projectAssetsDialog";

    /**
     * The asset selector shown in the left pane.
     */
    public static final String LEFT_PANE_ASSET_SELECTOR = "leftPane";

    /**
     * URL parameter value for the left panel asset selector launch type.
     */
    public static final String ASSET_SELECTOR_TYPE_LEFT_PANE = "launchType_leftPanel";

    /**
     * The default id of the asset type processor used by the asset selector.
     */
    public static final String ASSET_SELECTOR_DEFAULT_PROCESSOR_ID = "default";

    /**
     * Same ":" as ConfigurationConstants.ITEM_TYPE_SEPARATOR. The two are separate constants, so
     * changing one leaves the other as it is.
     */
    public static final String ITEM_TYPE_SEPARATOR = ":";

    /**
     * The wildcard operator to match all items, asset types, or property names.
     */
    public static final String WILDCARD_MATCH_ALL = "*";
    /**
     * Names of asset selector parameters. The strings must match the parameter names the selector
     * reads.
     */
    public static final String ASSET_SELECTOR_PARAMETER_NAME_EXCLUDE_SUB_TYPES = "excludeSubTypes";
    public static final String ASSET_SELECTOR_PARAMETER_NAME_RESOLVE_UNMAPPED_TYPES = "resolveUnmappedTypes";

    /**
     * property name for the comma separated list of asset types that must not
     * be displayed in the asset selector.
     */
    public static final String DISABLED_TYPES_PROPERTY = "disabled-types";
    /**
     * Splits the disabled-types value. For example, "a,b" yields the two types "a" and "b".
     */
    public static final String DISABLED_TYPES_SEPARATOR = ",";
    /**
     * Name of the parameter that carries the asset selector filter key.
     */
    public static final String ASSET_SELECTOR_FILTER_KEY = "filterKey";
}
