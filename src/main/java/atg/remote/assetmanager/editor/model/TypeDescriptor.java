package atg.remote.assetmanager.editor.model;

/**
 * Describes one item type listed as a sub type. It shares no code with the reference descriptors,
 * whose matching fields are copied.
 */
public class TypeDescriptor {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/TypeDescriptor.java#3 $$Change: 788278 $";

    public void setItemType(String pItemType) {
        this.mItemType = pItemType;
    }

    public String getItemType() {
        return mItemType;
    }

    /**
     * The type of item that is referenced.
     */
    private String mItemType;

    public void setItemTypeDisplayName(String pItemTypeDisplayName) {
        this.mItemTypeDisplayName = pItemTypeDisplayName;
    }

    public String getItemTypeDisplayName() {
        return mItemTypeDisplayName;
    }

    /**
     * A descriptive name of the type of item.
     */
    private String mItemTypeDisplayName;

    /**
     * Repository name and path are independent strings; nothing checks that they refer to the same
     * repository.
     */
    public void setRepositoryName(String pRepositoryName) {
        this.mRepositoryName = pRepositoryName;
    }

    public String getRepositoryName() {
        return mRepositoryName;
    }

    /**
     * The name of the repository that the property was defined in.
     */
    private String mRepositoryName;

    public void setRepositoryPath(String pRepositoryPath) {
        this.mRepositoryPath = pRepositoryPath;
    }

    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    /**
     * The absolute path of the repository that the property was defined in.
     */
    private String mRepositoryPath;

    /**
     * The new and create display names are separate from the item type display name; nothing here
     * falls back to it when either is null.
     */
    public void setNewDisplayName(String pNewDisplayName) {
        this.mNewDisplayName = pNewDisplayName;
    }
    
    public String getNewDisplayName() { 
        return mNewDisplayName;
    }
    
    /**
     * The display name of the type.
     */
    private String mNewDisplayName;
    
    public void setCreateDisplayName(String pCreateDisplayName) {
        this.mCreateDisplayName = pCreateDisplayName;
    }
    
    public String getCreateDisplayName() { 
        return mCreateDisplayName;
    }
    
    /**
     * The display name to show the user in the create asset menus
     */
    private String mCreateDisplayName;
    
}
