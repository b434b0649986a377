package atg.remote.assetmanager.editor.model;

public class ReferencePropertyState extends PropertyState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/ReferencePropertyState.java#2 $$Change: 768697 $";

    /**
     * The display name, id and item type name are set separately from the inherited value; nothing
     * here keeps them consistent with it.
     */
    public void setDisplayName(String pName) {
        this.mDisplayName = pName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * The display name of the item associated with the reference.
     */
    private String mDisplayName;

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        this.mId = pId;
    }

    /**
     * The id of the item associated with the reference.
     */
    private String mId;

    public void setItemTypeDisplayName(String pType) {
        this.mItemTypeDisplayName = pType;
    }

    public String getItemTypeDisplayName() {
        return mItemTypeDisplayName;
    }

    /**
     * The item's descriptor display name.
     */
    private String mItemTypeDisplayName;

    /**
     * Held as a string; no date parsing or format check happens in this class.
     */
    public String getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(String pLastModifiedDate) {
        this.mLastModifiedDate = pLastModifiedDate;
    }

    /**
     * The last modified date property of the referenced item
     */
    private String mLastModifiedDate;

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String pIcon) {
        this.mIcon = pIcon;
    }

    /**
     * The icon property of the referenced item
     */
    private String mIcon;


    /**
     * Stored as given; the path is not resolved or checked here, and it is null until set.
     */
    public String getMediaImagePath(){
        return mMediaImagePath;
    }

    public void setMediaImagePath(String pMediaImagePath) {
        this.mMediaImagePath = pMediaImagePath;
    }

    /**
     * The media image file path/location
     */
    private String mMediaImagePath;

}
