package atg.remote.assetmanager.editor.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The information that will be used to instantiate PropertyEditor objects.
 */
public class PropertyDescriptorState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/PropertyDescriptorState.java#2 $$Change: 768697 $";

    public void setDisplayName(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * A descriptive name of the property.
     */
    private String mDisplayName;

    public void setPropertyName(String pPropertyName) {
        mPropertyName = pPropertyName;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    /**
     * The internal name of the property.
     */
    private String mPropertyName;

    /**
     * Read-only and locked are separate flags, both false by default. Nothing here combines them,
     * so code deciding whether a property can be edited has to check both.
     */
    public void setReadOnly(boolean pReadOnly) {
        mReadOnly = pReadOnly;
    }

    public boolean getReadOnly() {
        return mReadOnly;
    }

    /**
     * True if the property is read only and can not be edited through the UI.
     */
    private boolean mReadOnly;


    public void setLocked(boolean pLocked) {
        mLocked = pLocked;
    }

    public boolean getLocked() {
        return mLocked;
    }

    /**
     * True if the property is locked and can not be edited at this point in time.
     */
    private boolean mLocked;

    /**
     * Required and unique are only recorded here; this class enforces neither.
     */
    public void setRequired(boolean pRequired) {
        mRequired = pRequired;
    }

    public boolean getRequired() {
        return mRequired;
    }

    /**
     * True if the system requires the property is not empty when saving.
     */
    private boolean mRequired;

    public void setUnique(boolean pUnique) {
        mUnique = pUnique;
    }

    public boolean getUnique() {
        return mUnique;
    }

    /**
     * True if the property is unique in the system.
     */
    private boolean mUnique;

    /**
     * Derived and overridden are independent flags, with no check that overridden implies derived.
     */
    public boolean getDerived() {
        return this.mDerived;
    }

    public void setDerived(boolean pDerived) {
        this.mDerived = pDerived;
    }

    /**
     * True if the property is derived.
     */
    private boolean mDerived;

    public boolean getOverridden() {
        return mOverridden;
    }

    public void setOverridden(boolean pOverridden) {
        this.mOverridden = pOverridden;
    }

    /**
     * True if the property is overridden.
     */
    private boolean mOverridden;

    /**
     * The type is a plain string and is not checked against the value held by a PropertyState.
     */
    public void setType(String pType) {
        mType = pType;
    }

    public String getType() {
        return mType;
    }

    /** The type of the property. */
    private String mType;

    /**
     * True if the property of a non-versioned repository holds a value that needs to be
     * resolved to a displayable value loaded from a versioned repository.
     */
    private boolean mNonVersionedToVersionedReference;

    /**
     * Defaults to false; the flag is only stored, and no lookup against a versioned repository
     * happens in this class.
     */
    public void setNonVersionedToVersionedReference(boolean pNonVersionedToVersionedReference) {
        this.mNonVersionedToVersionedReference = pNonVersionedToVersionedReference;
    }

    public boolean getNonVersionedToVersionedReference() {
        return mNonVersionedToVersionedReference;
    }

    /** Name of the module that the property definition comes from
     */
    private String mModuleName;

    public void setModuleName(String pModuleName) {
        mModuleName = pModuleName;
    }

    public String getModuleName() {
        return mModuleName;
    }

    /** 
     * View Class used by this property editor
     */
    private String mViewClass;

    public void setViewClass(String pViewClass) {
        mViewClass = pViewClass;
    }

    public String getViewClass() {
        return mViewClass;
    }

    /**
     * A raw Map that starts empty. The setter keeps the given map by reference and accepts null,
     * after which getAttributes returns null instead of an empty map.
     */
    public void setAttributes(Map pAttributes) {
        mAttributes = pAttributes;
    }

    public Map getAttributes() {
        return mAttributes;
    }

    /**
     * A map of key value pairs used to capture arbitrary data related to the property.
     */
    private Map mAttributes = new HashMap();

    public void setContextHelpString(String pContextHelpString) {
        mContextHelpString = pContextHelpString;
    }

    public String getContextHelpString() {
        return mContextHelpString;
    }

    /**
     * Context help text for the property
     */
    private String mContextHelpString;

}
