package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeats the item type, repository, cascade delete and sub type fields of
 * ReferencePropertyDescriptorState instead of sharing them, because it extends
 * CollectionPropertyDescriptorState. A change to one class must be made in the other by hand.
 */
public class ReferenceCollectionPropertyDescriptorState extends CollectionPropertyDescriptorState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/ReferenceCollectionPropertyDescriptorState.java#3 $$Change: 788278 $";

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

    public boolean isCascadeDelete() {
        return mCascadeDelete;
    }

    /**
     * Defaults to false; the flag is only stored here, and no deletion happens in this class.
     */
    public void setCascadeDelete(boolean pIsCascadeDelete) {
        this.mCascadeDelete = pIsCascadeDelete;
    }

    /**
     * If true, the referenced object should be deleted when the owning property is deleted.
     */
    private boolean mCascadeDelete = false;

    /**
     * Starts as an empty list; the setter replaces it by reference and accepts null.
     */
    public void setSubTypes(List<TypeDescriptor> pSubTypes) {
        mSubTypes = pSubTypes;
    }

    public List<TypeDescriptor> getSubTypes() {
        return mSubTypes;
    }

    /**
     * The item types that can be added to the item type.
     */
    private List<TypeDescriptor> mSubTypes = new ArrayList<TypeDescriptor>();

    public String getTypeIcon() {
        return mTypeIcon;
    }

    public void setTypeIcon(String pTypeIcon) {
        this.mTypeIcon = pTypeIcon;
    }

    /**
     * Icon path to be used to represent the object
     */
    private String mTypeIcon;
}
