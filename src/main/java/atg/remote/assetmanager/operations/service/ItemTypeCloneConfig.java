package atg.remote.assetmanager.operations.service;

/**
 * This class represents the configuration for a single base item type.  It specifies details of
 * how items of that type are to be cloned.
 */
public class ItemTypeCloneConfig {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/service/ItemTypeCloneConfig.java#2 $$Change: 791340 $";
    
    //-------------------------------------
    // member variables

    /**
     * The base item name (including derived items) this configuration applies to
     */
    String mItemType;
    
    /**
     * Whether or not to clone unchanged transient-property values
     */
    boolean mCloneTransient;
    
    /**
     * Whether or not the cloned item's display name property should be made unique.
     */
    boolean mMakeUniqueDisplayNames;
    
    /**
     * Whether or not to honor any 'use now as the default' flag on this item type's properties
     */
    boolean mHonorUseNowForDefault;

    /**
     * The deep-property configurations for this item type
     */
    DeepProperty[] mDeepProperties;

    /**
     * A array of property paths to exclude from the clone operation (will be ignored for this item type).
     */
    String[] mExcludeProperties;
     
    //-------------------------------------
    // properties

    /**
     * Returns The base item name (including derived item names) this config applies to
     */
    public String getItemType() {
        return mItemType;
    }
    
    /**
     * Sets The base item name (including derived item names) this config applies to
     */
    public void setItemType(String pItemType) {
        // Set from the item-type attribute of an item-type-clone-config element.
        mItemType = pItemType;
    }

    /**
     * Returns Whether or not to clone unchanged transient-property values
     */
    public boolean getCloneTransient() {
        return mCloneTransient;
    }

    /**
     * Sets Whether or not to clone unchanged transient-property values
     */
    public void setCloneTransient(boolean pCloneTransient) {
        // Set from the clone-transient attribute.
        mCloneTransient = pCloneTransient;
    }

    /**
     * Returns Whether or not the cloned item's display name property should be made unique.
     */
    public boolean getMakeUniqueDisplayNames() {
        return mMakeUniqueDisplayNames;
    }

    /**
     * Sets Whether or not the cloned item's display name property should be made unique.
     */
    public void setMakeUniqueDisplayNames(boolean pMakeUniqueDisplayNames) {
        // Set from the make-unique-names attribute. The attribute name and the property name
        // differ, and the mapping in ItemClonerTagProcessor ties them together.
        mMakeUniqueDisplayNames = pMakeUniqueDisplayNames;
    }

    /**
     * Returns Whether or not to honor any 'use now as the default' flag on this item type's properties
     */
    public boolean getHonorUseNowForDefault() {
        return mHonorUseNowForDefault;
    }

    /**
     * Sets Whether or not to honor any 'use now as the default' flag on this item type's properties
     */
    public void setHonorUseNowForDefault(boolean pHonorUseNowForDefault) {
        // Set from the honor-use-now-as-default attribute, which maps to honorUseNowForDefault.
        // Keep both names in step with the tag processor.
        mHonorUseNowForDefault = pHonorUseNowForDefault;
    }

    /**
     * @return Returns the deepProperties
     */
    public DeepProperty[] getDeepProperties() {
        // The array is returned as held, not copied. Changing its entries changes this
        // configuration.
        return mDeepProperties;
    }

    /**
     * @param pDeepList The deepProperties to set
     */
    public void setDeepProperties(DeepProperty[] pDeepList) {
        // Filled from nested deep-property elements. Each entry can itself hold deeper
        // DeepProperty entries.
        mDeepProperties = pDeepList;
    }
    /**
     * Returns The array of property paths to exclude from this cloning operation.
     */
    public String[] getExcludeProperties() {
        return mExcludeProperties;
    }

    /**
     * Sets The array of property paths to exclude from this cloning operation.
     */
    public void setExcludeProperties(String[] pExcludeProperties) {
        // Filled from exclude-property child elements, each read as a single String path.
        mExcludeProperties = pExcludeProperties;
    }

}
