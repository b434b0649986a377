package atg.remote.assetmanager.selector.model;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.selector.service.filters.ContextualItemFilter;
import atg.servlet.ServletUtil;

import java.util.Map;

/**
 * This bean represents the global configuration for the asset selector, provided
 * to the selector when it is first created
 */
public class AssetSelectorConfiguration {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/model/AssetSelectorConfiguration.java#3 $$Change: 788278 $";
    
    //-------------------------------------
    // member variables
    
    /**
     * Asset types for the selector
     */
    private String[] mAssetTypes;
    
    /**
     * name of the navigator to start the asset selector in
     */
    private String mNavigatorName;
    
    /**
     * true to enable multi-select
     */
    private Boolean mMultiSelect;
    
    /**
     * Additional parameters specified for this navigator
     */
    private Map<String, String> mAdditionalParameters;
    
    /**
     * True if selection bucket should be used
     */
    private Boolean mUseSelectionBucket;
    
    /**
     * True if button bar should be enabled for toolbar interaction
     */
    private Boolean mUseButtonBar;
    
    /**
     * Indicates how to display the title of the selector
     */
    private String mTitleMode;
    
    /**
     * The id of the dialog configuration to utilize
     */
    private String mDialogConfigId;
    
    /**
     * Title for this selector
     */
    private String mTitle;
    
    /**
     * The name of the type processor to utilize for this selector
     */
    private String mTypeProcessorName;
    
    /**
     * Whether or not to allow a hierarchical selector to select the root folder
     */
    private boolean mAllowRootSelection;
    
    /**
     * Whether the first item should be preselected
     */
    private boolean mPreselectFirstItem;
    
    /**
     * Uri of the asset that is being edited in the context of the asset selector launch button.
     */
    private String mContextualAssetUri;

    /**
     * (Optional) nucleus path of the ContextualItemFilter
     */
    private String mContextualContentFilterPath;
    
    /**
     * The filter resolved from {@link #mContextualContentFilterPath}
     */
    private ContextualItemFilter mContextualItemFilter;
    
    //-------------------------------------
    // properties
    
    /**
     * @return the assetTypes
     */
    public String[] getAssetTypes() {
        return mAssetTypes;
    }

    /**
     * @param pAssetTypes the assetTypes to set
     */
    public void setAssetTypes(String[] pAssetTypes) {
        mAssetTypes = pAssetTypes;
    }

    /**
     * @return the navigatorName
     */
    public String getNavigatorName() {
        return mNavigatorName;
    }

    /**
     * @param pNavigatorName the navigatorName to set
     */
    public void setNavigatorName(String pNavigatorName) {
        mNavigatorName = pNavigatorName;
    }

    /**
     * @return the multiSelect
     */
    public Boolean getMultiSelect() {
        // multiSelect, useSelectionBucket and useButtonBar are Boolean objects, so null means not
        // specified. Unboxing a null into boolean throws NullPointerException.
        return mMultiSelect;
    }

    /**
     * @param pMultiSelect the multiSelect to set
     */
    public void setMultiSelect(Boolean pMultiSelect) {
        mMultiSelect = pMultiSelect;
    }

    /**
     * @return the additionalParameters
     */
    public Map<String, String> getAdditionalParameters() {
        // The map is returned as held and is null unless it was set or passed to the populating
        // constructor.
        return mAdditionalParameters;
    }

    /**
     * @param pAdditionalParameters the additionalParameters to set
     */
    public void setAdditionalParameters(Map<String, String> pAdditionalParameters) {
        mAdditionalParameters = pAdditionalParameters;
    }

    /**
     * @return the useSelectionBucket
     */
    public Boolean getUseSelectionBucket() {
        return mUseSelectionBucket;
    }

    /**
     * @param pUseSelectionBucket the useSelectionBucket to set
     */
    public void setUseSelectionBucket(Boolean pUseSelectionBucket) {
        mUseSelectionBucket = pUseSelectionBucket;
    }

    /**
     * @return the useButtonBar
     */
    public Boolean getUseButtonBar() {
        return mUseButtonBar;
    }

    /**
     * @param pUseButtonBar the useButtonBar to set
     */
    public void setUseButtonBar(Boolean pUseButtonBar) {
        mUseButtonBar = pUseButtonBar;
    }

    /**
     * @return the titleMode
     */
    public String getTitleMode() {
        return mTitleMode;
    }

    /**
     * @param pTitleMode the titleMode to set
     */
    public void setTitleMode(String pTitleMode) {
        mTitleMode = pTitleMode;
    }

    /**
     * @return the dialogConfigId
     */
    public String getDialogConfigId() {
        return mDialogConfigId;
    }

    /**
     * @param pDialogConfigId the dialogConfigId to set
     */
    public void setDialogConfigId(String pDialogConfigId) {
        mDialogConfigId = pDialogConfigId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param pTitle the title to set
     */
    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    /**
     * @return the typeProcessorName
     */
    public String getTypeProcessorName() {
        return mTypeProcessorName;
    }

    /**
     * @param pTypeProcessorName the typeProcessorName to set
     */
    public void setTypeProcessorName(String pTypeProcessorName) {
        mTypeProcessorName = pTypeProcessorName;
    }

    /**
     * @return the allowRootSelection
     */
    public boolean getAllowRootSelection() {
        return mAllowRootSelection;
    }

    /**
     * @param pAllowRootSelection the allowRootSelection to set
     */
    public void setAllowRootSelection(boolean pAllowRootSelection) {
        mAllowRootSelection = pAllowRootSelection;
    }
    /**
     * @return mPreselectFirstItem
     */
    public boolean isPreselectFirstItem() {
        // The is-prefix is a valid bean getter for a primitive boolean, so the property is still
        // named preselectFirstItem. It defaults to false.
        return mPreselectFirstItem;
    }

    /**
    *  @param pPreselectFirstItem The preselectFirstItem to set
    */
    public void setPreselectFirstItem(boolean pPreselectFirstItem) {
        mPreselectFirstItem = pPreselectFirstItem;
    }
    
    /**
     * @return the uri of the asset containing the property
     * that is being edited in the context of the asset selector launch 
     * button
     */
    public String getContextualAssetUri() {
        // AssetSelectorState passes this URI to the contextual filter's getQuery, even when it is
        // null.
        return mContextualAssetUri;
    }

    /**
     * @param pContextualAssetUri the contextualAssetUri to set
     */
    public void setContextualAssetUri(String pContextualAssetUri) {
        this.mContextualAssetUri = pContextualAssetUri;
    }
    
    
    /**
     * @return the contextualContentFilterPath
     */
    public String getContextualContentFilterPath() {
        return mContextualContentFilterPath;
    }

    /**
     * @param pContextualContentFilterPath the contextualContentFilterPath to set
     */
    public void setContextualContentFilterPath(String pContextualContentFilterPath) {
        // Changing the path after the filter has been resolved does not resolve it again. The
        // cached filter stays unless the path is made blank.
        this.mContextualContentFilterPath = pContextualContentFilterPath;
    }
    
    /**
     * @return the contextual item filter resolved from the filter path, or null if no path is set
     */
    public ContextualItemFilter getContextualItemFilter() {
        // A blank path means no contextual filtering. This check runs before the cache, so it
        // returns null even when a filter was cached earlier.
        if (StringUtils.isBlank(getContextualContentFilterPath())) {
            return null;
        }
        
        // The filter is resolved once per configuration object. If the lookup returns null the
        // field stays null, and the next call tries again.
        if (mContextualItemFilter == null) {
            // This needs a request bound to the current thread, so the first call must happen
            // while a request is being served. A component at the path that is not a
            // ContextualItemFilter makes the cast fail.
            mContextualItemFilter = (ContextualItemFilter) ServletUtil.getCurrentRequest().resolveName(getContextualContentFilterPath());
        }
        return mContextualItemFilter;
    }

    //-------------------------------------
    // constructors
    
    /**
     * Default constructor for bean instantiation
     */
    public AssetSelectorConfiguration() {
        
    }

    /**
     * Populating constructor
     */
    public AssetSelectorConfiguration(String[] pAssetTypes, Boolean pMultiSelect, Boolean pUseSelectionBucket, Boolean pUseButtonBar, String pContextualAssetUri, Map<String, String> pAdditionalParameters) {
        // navigatorName, title, titleMode, dialogConfigId, typeProcessorName and
        // contextualContentFilterPath stay null here, and both boolean flags stay false. The array
        // and the map are stored as given, not copied.
        this.mAssetTypes = pAssetTypes;
        this.mMultiSelect = pMultiSelect;
        this.mUseSelectionBucket = pUseSelectionBucket;
        this.mUseButtonBar = pUseButtonBar;
        this.mContextualAssetUri = pContextualAssetUri;
        this.mAdditionalParameters = pAdditionalParameters;
    }
}
