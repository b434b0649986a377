package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the same item type, repository, cascade delete and sub type fields as
 * ReferenceCollectionPropertyDescriptorState. It also has a display name property name and no type
 * icon, and nothing shares these fields between the two classes.
 */
public class ReferencePropertyDescriptorState extends PropertyDescriptorState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/ReferencePropertyDescriptorState.java#2 $$Change: 768697 $";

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
     * Names a property of the referenced item; the name is stored as given and not checked to
     * exist.
     */
    public String getDisplayNamePropertyName() {
        return mDisplayNamePropertyName;
    }

    public void setDisplayNamePropertyName(String pDisplayNamePropertyName) {
        this.mDisplayNamePropertyName = pDisplayNamePropertyName;
    }

    /**
     * The name of the property that is used to obtain the display name of the item.
     */
    private String mDisplayNamePropertyName;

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

    public void setCascadeDelete(boolean pIsCascadeDelete) {
        this.mCascadeDelete = pIsCascadeDelete;
    }

    /**
     * If true, the referenced object should be deleted when the owning property is deleted.
     */
    private boolean mCascadeDelete = false;

    /**
     * Starts as an empty list; the setter replaces it by reference and accepts null, and the
     * getter returns the live list.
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


}
