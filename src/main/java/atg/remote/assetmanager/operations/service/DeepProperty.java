/*
 * Node of a tree of deep-clone settings: a property name plus the nested properties to clone
 * deeply inside the items that property refers to. The copy code matches names at each level and
 * descends into the nested array for referenced items.
 */
package atg.remote.assetmanager.operations.service;

/**
 * A property whose referenced items are cloned along with the item (a
 * <code>deep-property</code> element), with the properties of those items
 * that are cloned deeply in turn.
 */
public class DeepProperty {

    private String mPropertyName;
    /**
     * When null, the referenced items are copied but their own references are kept shallow.
     */
    private DeepProperty[] mDeepProperties;

    public String getPropertyName() {
        return mPropertyName;
    }

    public void setPropertyName(String pPropertyName) {
        mPropertyName = pPropertyName;
    }

    public DeepProperty[] getDeepProperties() {
        return mDeepProperties;
    }

    public void setDeepProperties(DeepProperty[] pDeepProperties) {
        mDeepProperties = pDeepProperties;
    }
}
