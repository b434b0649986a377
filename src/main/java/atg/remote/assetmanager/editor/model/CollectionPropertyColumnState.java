package atg.remote.assetmanager.editor.model;

/**
 * Describes one column of a collection property editor. Every field starts null or 0, and each
 * setter stores its argument unchecked.
 */
public class CollectionPropertyColumnState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyColumnState.java#3 $$Change: 788278 $";

    public void setDisplayName(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setPropertyName(String pPropertyName) {
        mPropertyName = pPropertyName;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    /** The name of the property column. */
    private String mPropertyName;

    public void setSubPropertyName(String pSubPropertyName) {
        mSubPropertyName = pSubPropertyName;
    }

    public String getSubPropertyName() {
        return mSubPropertyName;
    }

    /** The name of the sub property of the column. */
    private String mSubPropertyName;

    /**
     * Type of column - the column type is a flag indicating the meaning of the property the column represents.
     * One of LIST_INDEX, MAP_KEY, ITEM_ID, ITEM_DISPLAY_NAME, SUB_PROPERTY and VALUE.
     */
    private int mType;
    
    /**
     * Indicates the index column
     */
    public static final int LIST_INDEX = 1;
    
    /**
     * Indicates the map key column
     */
    public static final int MAP_KEY = 2;
    
    /**
     * Indicates the item id column
     */
    public static final int ITEM_ID = 3;
    
    /**
     * Indicates the item display name column
     */
    public static final int ITEM_DISPLAY_NAME = 4;
    
    /**
     * Indicates the sub property column
     */
    public static final int SUB_PROPERTY = 5;
    
    /**
     * Indicates the collection value column. 
     */
    public static final int VALUE = 6;

    /**
     * Any int is accepted; nothing here limits it to the constants 1 to 6. A column whose type was
     * never set reports 0, which matches none of them.
     */
    public void setType(int pType) {
        this.mType = pType;
    }

    public int getType() {
        return mType;
    }

    /**
     * Holds the class as a name string; nothing in this class loads or checks it.
     */
    public void setColumnClass(String pColumnClass) {
        mColumnClass = pColumnClass;
    }

    public String getColumnClass() {
        return mColumnClass;
    }

    /**
     * Column class of the property column - the column class identifies the type of object that appears in the column.
     */
    private String mColumnClass;

    public void setNullValueText(String pNullValueText) {
        mNullValueText = pNullValueText;
    }

    public String getNullValueText() {
        return mNullValueText;
    }

    /**
     * The value to be displayed when the column contains a null.
     */
    private String mNullValueText;

    /**
     * Display name of the property column.
     */
    private String mDisplayName;

}
