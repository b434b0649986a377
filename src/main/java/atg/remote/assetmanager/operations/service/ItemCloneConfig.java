/*
 * Holds the parsed naming and per-type settings used when items are duplicated. The copy name is
 * prefix + original name + suffix. Each part is taken from a resource key when one is set,
 * otherwise from the plain text, otherwise empty. The numbered variants are used only for types
 * whose names are made unique.
 */
package atg.remote.assetmanager.operations.service;

/**
 * The root of an <code>item-clone-config</code> file: how cloned items are
 * named (texts or resource keys put before or after the name, with or
 * without a number) and the settings of each item type.
 */
public class ItemCloneConfig {

    /**
     * Used only when prefixStringResource is blank, because a non-blank resource key always wins.
     */
    private String mPrefixString;

    public String getPrefixString() {
        return mPrefixString;
    }

    public void setPrefixString(String pPrefixString) {
        mPrefixString = pPrefixString;
    }

    private String mSuffixString;

    public String getSuffixString() {
        return mSuffixString;
    }

    public void setSuffixString(String pSuffixString) {
        mSuffixString = pSuffixString;
    }

    /**
     * Formatted with java.text.MessageFormat, with the copy number as {0}. For example, "Copy {0}
     * of " with number 2 gives "Copy 2 of ". It replaces the plain prefix rather than being added
     * to it.
     */
    private String mPrefixNumberedString;

    public String getPrefixNumberedString() {
        return mPrefixNumberedString;
    }

    public void setPrefixNumberedString(String pPrefixNumberedString) {
        mPrefixNumberedString = pPrefixNumberedString;
    }

    private String mSuffixNumberedString;

    public String getSuffixNumberedString() {
        return mSuffixNumberedString;
    }

    public void setSuffixNumberedString(String pSuffixNumberedString) {
        mSuffixNumberedString = pSuffixNumberedString;
    }

    /**
     * A key looked up in the bundle named by resourceFormatter, or in the service's own bundle
     * when that is blank.
     */
    private String mPrefixStringResource;

    public String getPrefixStringResource() {
        return mPrefixStringResource;
    }

    public void setPrefixStringResource(String pPrefixStringResource) {
        mPrefixStringResource = pPrefixStringResource;
    }

    private String mSuffixStringResource;

    public String getSuffixStringResource() {
        return mSuffixStringResource;
    }

    public void setSuffixStringResource(String pSuffixStringResource) {
        mSuffixStringResource = pSuffixStringResource;
    }

    private String mPrefixNumberedStringResource;

    public String getPrefixNumberedStringResource() {
        return mPrefixNumberedStringResource;
    }

    public void setPrefixNumberedStringResource(String pPrefixNumberedStringResource) {
        mPrefixNumberedStringResource = pPrefixNumberedStringResource;
    }

    private String mSuffixNumberedStringResource;

    public String getSuffixNumberedStringResource() {
        return mSuffixNumberedStringResource;
    }

    public void setSuffixNumberedStringResource(String pSuffixNumberedStringResource) {
        mSuffixNumberedStringResource = pSuffixNumberedStringResource;
    }

    /**
     * Name of a resource bundle. Keys missing from it make ResourceBundle.getString throw
     * MissingResourceException, which fails the duplication of that item.
     */
    private String mResourceFormatter;

    public String getResourceFormatter() {
        return mResourceFormatter;
    }

    public void setResourceFormatter(String pResourceFormatter) {
        mResourceFormatter = pResourceFormatter;
    }

    /**
     * Searched in order, and the first entry whose type the item is of is used, so the order of
     * entries matters.
     */
    private ItemTypeCloneConfig[] mItemTypeCloneConfigs;

    public ItemTypeCloneConfig[] getItemTypeCloneConfigs() {
        return mItemTypeCloneConfigs;
    }

    public void setItemTypeCloneConfigs(ItemTypeCloneConfig[] pItemTypeCloneConfigs) {
        mItemTypeCloneConfigs = pItemTypeCloneConfigs;
    }
}
