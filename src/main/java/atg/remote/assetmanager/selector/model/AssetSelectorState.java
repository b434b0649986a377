package atg.remote.assetmanager.selector.model;

import atg.repository.Query;
import atg.repository.RepositoryItemDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * This bean represents the current state of a particular content selector
 */
public class AssetSelectorState {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/model/AssetSelectorState.java#3 $$Change: 788278 $";
    
    //-------------------------------------
    // member variables
    
    /**
     * Map of asset navigators to state for each navigator
     */
    private  Map<String, AssetNavigatorState> mAssetNavigators;
    
    /**
     * Asset selection context
     */
    private AssetSelectorContext mContext;
    
    /**
     * Names of the selectable navigators in the selector
     */
    private String[] mSelectableNames;
    
    /**
     * Configuration for the selector
     */
    private AssetSelectorConfiguration mConfig;
    
    /**
     * Name of the current navigator
     */
    private String mCurrentNavigatorName;
    
    /**
     * Initialization error
     */
    private String mInitError;
    
    /**
     * Array of selectable types
     */
    private String[] mSelectableTypes;
    

    /**
     * Plural display name of current selection, if applicable
     */
    private String mPluralDisplayName;
    
    //-------------------------------------
    // properties
    
    /**
     * @return the assetNavigators
     */
    public Map<String, AssetNavigatorState> getAssetNavigators() {
        return mAssetNavigators;
    }

    /**
     * @param pAssetNavigators the assetNavigators to set
     */
    public void setAssetNavigators(Map<String, AssetNavigatorState> pAssetNavigators) {
        // Replaces the map reference without copying. Later changes made by the caller show up in
        // this state.
        mAssetNavigators = pAssetNavigators;
    }

    /**
     * @return the context
     */
    public AssetSelectorContext getContext() {
        return mContext;
    }

    /**
     * @param pContext the context to set
     */
    public void setContext(AssetSelectorContext pContext) {
        mContext = pContext;
    }

    /**
     * @return the selectableNames
     */
    public String[] getSelectableNames() {
        return mSelectableNames;
    }

    /**
     * @param pNavigatorNames the selectableNames to set
     */
    public void setSelectableNames(String[] pNavigatorNames) {
        mSelectableNames = pNavigatorNames;
    }

    /**
     * @return the config
     */
    public AssetSelectorConfiguration getConfig() {
        return mConfig;
    }

    /**
     * @param pConfig the config to set
     */
    public void setConfig(AssetSelectorConfiguration pConfig) {
        mConfig = pConfig;
    }

    /**
     * @return the currentNavigatorName
     */
    public String getCurrentNavigatorName() {
        return mCurrentNavigatorName;
    }

    /**
     * @param pCurrentNavigatorName the currentNavigatorName to set
     */
    public void setCurrentNavigatorName(String pCurrentNavigatorName) {
        mCurrentNavigatorName = pCurrentNavigatorName;
    }

    /**
     * @return the initError
     */
    public String getInitError() {
        return mInitError;
    }

    /**
     * @param pInitError the initError to set
     */
    public void setInitError(String pInitError) {
        mInitError = pInitError;
    }

    /**
     * @return the selectableTypes
     */
    public String[] getSelectableTypes() {
        return mSelectableTypes;
    }

    /**
     * @param pSelectableTypes the selectableTypes to set
     */
    public void setSelectableTypes(String[] pSelectableTypes) {
        mSelectableTypes = pSelectableTypes;
    }
    

    /**
     * Set the plural display name
     * @param pPluralDisplayName the plural display name to set
     */
    public void setPluralDisplayName(String pPluralDisplayName) {
        mPluralDisplayName = pPluralDisplayName;
    }
    
    /**
     * @return The plural display name of the current selection
     */
    public String getPluralDisplayName() {
        return mPluralDisplayName;
    }
    
    /**
     * @param pItemDesc the item descriptor to build the query for
     * @return the query that applies the contextual filter constraint, if any
     */
    public Query getContextualItemFilterQuery(RepositoryItemDescriptor pItemDesc) {
        // With no configuration, or no filter path, this returns null. Callers must read null as
        // no extra constraint.
        AssetSelectorConfiguration currentConfiguration = getConfig();
        if((currentConfiguration == null)|| (currentConfiguration.getContextualItemFilter() == null)){
            return null;
        }
        
        // The second call to getContextualItemFilter returns the instance cached by the first, so
        // the nucleus lookup happens at most once per configuration.
        return currentConfiguration.getContextualItemFilter().getQuery(currentConfiguration.getContextualAssetUri(), pItemDesc);
    }
    
    //-------------------------------------
    // constructors
    
    /**
     * Default constructor for bean instantiation
     */
    public AssetSelectorState() {
        // Both constructors start with an empty map, so getAssetNavigators is non-null unless a
        // setter later stores null.
        mAssetNavigators = new HashMap<String, AssetNavigatorState>();
    }

    /**
     * Populated bean constructor
     * @param pConfig the selector configuration
     * @param pContext the selector context
     */
    public AssetSelectorState(AssetSelectorConfiguration pConfig, AssetSelectorContext pContext) {
        // Config and context are kept as given, and the remaining fields stay null. HashMap is not
        // synchronized, so concurrent updates to the navigator map need outside locking.
        mConfig = pConfig;
        mContext = pContext;
        mAssetNavigators = new HashMap<String, AssetNavigatorState>();
    }


}
