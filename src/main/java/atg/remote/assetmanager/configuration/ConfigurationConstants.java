/*
 * Holds only the shared string and char constants of the asset manager configuration code, grouped
 * by prefix: XML element names (TAG_), XML attribute names (ATTR_), combine values, separators,
 * property names (PROPERTY_), configuration kinds (CONFIGURATION_) and view mapping modes. Parsers
 * pair a TAG_ constant with a PROPERTY_ constant. ActivityParser, for example, passes
 * TAG_ACTIVITY_ID and PROPERTY_ACTIVITY_ID together to parseStringProperty and then reads the
 * result back through the task's getActivityId.
 */
package atg.remote.assetmanager.configuration;

/**
 * Constants for the AssetManager framework.
 */
public interface ConfigurationConstants {
    // Source control version of this file.
    // No functional use.
    public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ConfigurationConstants.java#2 $$Change: 768697 $";

    /**
     * Every field here is a compile-time constant, so Java copies its value into each class that
     * refers to it. After changing a value, recompile every user, or the old text stays in use.
     */
    public static final String TAG_PROPERTY = "property";

    public static final String TAG_ACTIVITY = "activity";

    public static final String TAG_ACTIVITY_NAME = "activity-name";

    public static final String TAG_ASSET_MANAGER = "asset-manager-configuration";

    public static final String TAG_DEFAULT_ACTIVITY = "default-activity";
    public static final String TAG_DEFAULT_TASK = "default-task";
    public static final String TAG_RESOURCE_BUNDLE = "resource-bundle";
    public static final String TAG_PAGE = "page";
    public static final String TAG_ASSET_EDITOR = "asset-editor";

    /**
     * Several element names come as plural and singular pairs, such as "tabs" and "tab", "views"
     * and "view", and "panes" and "pane". Rename both members of a pair together so the two stay
     * matched.
     */
    public static final String TAG_TABS = "tabs";
    public static final String TAG_TAB = "tab";
    public static final String TAG_TAB_ID = "tab-id";
    public static final String TAG_TAB_ORDER = "tab-order";
    public static final String TAG_INITIAL_TAB = "initial-tab";
    public static final String TAG_DISPLAY_NAME = "display-name";
    public static final String TAG_DISPLAY_NAME_RESOURCE = "display-name-resource";
    public static final String TAG_CONFIGURATION = "configuration";
    public static final String TAG_VIEWS = "views";
    public static final String TAG_VIEW = "view";
    public static final String TAG_VIEW_ID = "view-id";
    public static final String TAG_VIEW_ORDER = "view-order";
    public static final String TAG_INITIAL_VIEW = "initial-view";
    public static final String TAG_ITEM_TYPES = "item-types";
    public static final String TAG_ITEM_TYPE = "item-type";
    public static final String TAG_PROPERTY_CONFIGURATION_FILE = "property-configuration-file";
    public static final String TAG_VIEW_MAPPING = "view-mapping";
    public static final String TAG_VIEW_MAPPINGS = "view-mappings";
    public static final String TAG_VIEW_MAPPING_MODE_OVERRIDE = "view-mapping-mode-override";
    public static final String TAG_ITEM_MAPPING = "item-mapping";
    public static final String TAG_ITEM_MAPPING_NAME = "item-mapping-name";
    public static final String TAG_TASK = "task";
    public static final String TAG_WORKFLOW_NAME = "workflow-name";
    public static final String TAG_TASK_NAME = "task-name";
    public static final String TAG_OPERATIONS = "operations";
    public static final String TAG_OPERATION = "operation";
    public static final String TAG_TOOLBAR = "toolbar";
    public static final String TAG_REMOVE_ACTION = "remove-action";
    public static final String TAG_FILTER_TYPE = "filter-type";
    public static final String TAG_FILTER_SORT_ORDER = "filter-sort-order";
    public static final String TAG_ACCESS_RIGHTS = "access-rights";
    public static final String TAG_ACCESS_RIGHT = "access-right";
    public static final String TAG_PANES = "panes";
    public static final String TAG_PANE = "pane";
    public static final String TAG_VIEW_COMPONENT = "view-component";
    public static final String TAG_VALUE = "value";
    public static final String TAG_PANE_ORDER = "pane-order";
    public static final String TAG_PANE_ID = "pane-id";
    public static final String TAG_INITIAL_PANE = "initial-pane";
    /**
     * ActivityParser passes this element name, together with PROPERTY_ACTIVITY_ID, to
     * parseStringProperty. parseKeyProperties then returns the activity id it reads back as the
     * task's key.
     */
    public static final String TAG_ACTIVITY_ID = "activity-id";
    public static final String TAG_FIND = "find";
    public static final String TAG_REMOVE_ASSET = "remove-asset";
    public static final String TAG_ATTRIBUTES = "attributes";
    public static final String TAG_ATTRIBUTE = "attribute";

    /**
     * The ATTR_ constants name attributes of an element, not child elements. Some of them share a
     * value with other groups: ATTR_ID and PROPERTY_ID are both "id", and ATTR_VALUE, TAG_VALUE
     * and PROPERTY_VALUE are all "value".
     */
    public static final String ATTR_ID = "id";
    public static final String ATTR_IF = "if";
    public static final String ATTR_INHERIT_FROM = "inherit-from";
    public static final String ATTR_COMBINE = "combine";
    public static final String ATTR_MODE = "mode";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_ASSET_FAMILIY_ID = "asset-family-id";
    public static final String ATTR_ASSET_TYPE_ID = "asset-type-id";

    /**
     * These three words are the only combine values declared here. They are kept apart from
     * ATTR_COMBINE, which is the attribute name itself.
     */
    public static final String COMBINE_APPEND = "append";
    public static final String COMBINE_REMOVE = "remove";
    public static final String COMBINE_REPLACE = "replace";

    /**
     * The value ":" is also declared separately as AssetManagerConstants.ITEM_TYPE_SEPARATOR.
     * Changing one literal leaves the other unchanged.
     */
    public static final String ITEM_TYPE_SEPARATOR = ":";

    /**
     * These two separators are chars rather than Strings, so they fit char-based calls such as
     * indexOf(char). NUCLEUS_PROPERTY_PREFIX ends with the same ':' as PROPERTY_PREFIX_SEPARATOR.
     * For a value beginning "nucleus:", the text before its first ':' is therefore "nucleus".
     */
    public static final char NUCLEUS_PROPERTY_DELIMITER = '.';
    public static final String NUCLEUS_PROPERTY_PREFIX = "nucleus:";
    public static final char PROPERTY_PREFIX_SEPARATOR = ':';

    /**
     * TASK_ID_DELIMITER, WEB_APPLICATION_SEPARATOR and ITEM_TYPE_SEPARATOR all hold ":" but are
     * separate constants. Any one of them can change without affecting the others.
     */
    public static final String TASK_ID_DELIMITER = ":";
    public static final String WEB_APPLICATION_SEPARATOR = ":";

    /**
     * The wildcard operator to match all items, asset types, or property names.
     */
    public static final String WILDCARD_MATCH_ALL = "*";

    /**
     * The PROPERTY_ values are camel-case property names, unlike the hyphenated TAG_ names. Some
     * mirror a tag, as "displayName" mirrors "display-name" and "activityId" mirrors
     * "activity-id". Those two are the keys under which parsed values are stored.
     */
    public static final String PROPERTY_CONFIGURATION_PATH = "configurationPath";
    public static final String PROPERTY_CONTEXT_ROOT = "contextRoot";
    public static final String PROPERTY_DEFAULT_ITEM_MAPPING = "defaultItemMapping";
    public static final String PROPERTY_DISPLAY_NAME = "displayName";
    public static final String PROPERTY_DISPLAY_NAME_RESOURCE = "displayNameResource";
    public static final String PROPERTY_EDITOR_CONFIGURATION = "editorConfiguration";
    public static final String PROPERTY_ID = "id";
    public static final String PROPERTY_INITIAL_VIEW = "initialView";
    public static final String PROPERTY_INITIAL_TAB = "initialTab";
    public static final String PROPERTY_ITEM_MAPPING_NAME = "itemMappingName";
    public static final String PROPERTY_ITEM_MAPPINGS = "itemMappings";
    public static final String PROPERTY_ITEM_TYPE = "itemType";
    public static final String PROPERTY_ITEM_TYPES = "itemTypes";
    public static final String PROPERTY_VIEW_IDS = "viewIds";
    public static final String PROPERTY_VIEWS = "views";
    public static final String PROPERTY_OPERATIONS = "operations";
    public static final String PROPERTY_TOOLBAR_CONFIGURATION = "toolbarConfiguration";
    public static final String PROPERTY_REMOVE_ACTIONS = "removeActions";
    public static final String PROPERTY_FILTER_TYPE = "filterType";
    public static final String PROPERTY_FILTER_SORT_ORDER = "filterSortOrder";
    public static final String PROPERTY_PAGE = "page";
    public static final String PROPERTY_PAGE_URL = "pageUrl";
    public static final String PROPERTY_PROPERTY_CONFIGURATION_FILE = "propertyConfigurationFile";
    public static final String PROPERTY_RESOURCE_BUNDLE = "resourceBundle";
    public static final String PROPERTY_TAB_IDS = "tabIds";
    public static final String PROPERTY_TABS = "tabs";
    public static final String PROPERTY_TASK_NAME = "taskName";
    public static final String PROPERTY_VIEW_MAPPING_MODE = "viewMappingMode";
    public static final String PROPERTY_VIEW_MAPPINGS = "viewMappings";
    public static final String PROPERTY_WEB_APP_NAME = "webAppName";
    public static final String PROPERTY_WEB_APP_REGISTRY = "webAppRegistry";
    public static final String PROPERTY_WORKFLOW_NAME = "workflowName";
    public static final String PROPERTY_ACTIVITY_NAME = "activityName";
    public static final String PROPERTY_ACCESS_RIGHTS = "accessRights";
    public static final String PROPERTY_PANES = "panes";
    public static final String PROPERTY_PANE_IDS = "paneIds";
    public static final String PROPERTY_VIEW_COMPONENT = "viewComponent";
    public static final String PROPERTY_VALUE = "value";
    public static final String PROPERTY_PANE_ORDER = "paneOrder";
    public static final String PROPERTY_PANE_ID = "paneId";
    public static final String PROPERTY_INITIAL_PANE = "initialPane";
    /**
     * ActivityParser pairs this property name with TAG_ACTIVITY_ID, and
     * TaskConfiguration.getActivityId returns the stored value.
     */
    public static final String PROPERTY_ACTIVITY_ID = "activityId";
    public static final String PROPERTY_PROPERTIES = "properties";
    /**
     * The value "findPaneConfiguration" does not follow the constant's name the way the other
     * entries do. Search by the value when tracing where it is used.
     */
    public static final String PROPERTY_FIND_CONFIGURATION = "findPaneConfiguration";
    public static final String PROPERTY_REMOVE_ASSETS = "removeAssets";

    /**
     * The CONFIGURATION_ values name kinds of configuration and share text with other groups.
     * CONFIGURATION_FIND and TAG_FIND are both "find", and CONFIGURATION_VIEW and TAG_VIEW are
     * both "view", so a bare literal search finds both.
     */
    public static final String CONFIGURATION_ACTIVITY = "activity";
    public static final String CONFIGURATION_EDITOR = "assetEditor";
    public static final String CONFIGURATION_ITEM_MAPPING = "itemMapping";
    public static final String CONFIGURATION_VIEW = "view";
    public static final String CONFIGURATION_TAB = "tab";
    public static final String CONFIGURATION_TASK = "task";
    public static final String CONFIGURATION_VIEW_MAPPING = "viewMapping";
    public static final String CONFIGURATION_PANE = "pane";
    public static final String CONFIGURATION_VIEW_COMPONENT = "viewComponent";
    public static final String CONFIGURATION_TOOLBAR = "toolbar";
    public static final String CONFIGURATION_FIND = "find";

    /**
     * This text is the same as AssetManagerConfiguration.DEFAULT_VIEW_MAPPING_MODE, the default of
     * that component's viewMappingMode property. The two are separate literals, so changing one
     * does not change the other.
     */
    public static final String ASSET_MANAGER_DEFAULT = "AssetManager.default";
    public static final String ASSET_MANAGER_QUICK_EDIT = "AssetManager.quickedit";

}
