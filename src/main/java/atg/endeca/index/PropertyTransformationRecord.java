package atg.endeca.index;

import atg.repository.search.indexing.specifier.OutputProperty;

/**
 * This class provides a place to record info about property name transformations.
 */
public class PropertyTransformationRecord {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/PropertyTransformationRecord.java#2 $$Change: 768669 $";

    //-------------------------------------------------------------------------

    private String mSource = "xml file";
    //-------------------------------------
    // property: source

    /** setter method for property source */
    public void setSource(String pSource) {
        // Defaults to "xml file" until it is set.
        mSource = pSource;
    }

    /** getter method for property source */
    public String getSource() {
        return mSource;
    }

    //-------------------------------------------------------------------------

    private java.util.List<String> mTransformations = new java.util.ArrayList<String>(0);
    //-------------------------------------
    // property: transformations

    /** setter method for property transformations */
    public void setTransformations(java.util.List<String> pTransformations) {
        // This replaces the whole list, and later messages are added to the list passed here, so
        // that list must accept add.
        mTransformations = pTransformations;
    }

    /** getter method for property transformations */
    public java.util.List<String> getTransformations() {
        return mTransformations;
    }

    //-------------------------------------------------------------------------

    // -------------------------------------
    // property: originalOutputPropertyName (created without corresponding setter)
    String mOriginalOutputPropertyName;


    /** getter method for property originalOutputPropertyName */
    public String getOriginalOutputPropertyName() {
        return mOriginalOutputPropertyName;
    }

    //-------------------------------------------------------------------------

    // -------------------------------------
    // property: outputProperty
    private OutputProperty mOutputProperty;

    /** getter method for property outputProperty */
    public OutputProperty getOutputProperty() {
        return mOutputProperty;
    }
    //-------------------------------------

    private boolean mTextPropertyMergedIn = false;
    //-------------------------------------
    // property: textPropertyMergedIn

    /** setter method for property textPropertyMergedIn */
    public void setTextPropertyMergedIn(boolean pTextPropertyMergedIn) {
        mTextPropertyMergedIn = pTextPropertyMergedIn;
    }

    /** getter method for property textPropertyMergedIn */
    public boolean isTextPropertyMergedIn() {
        return mTextPropertyMergedIn;
    }

    //-------------------------------------------------------------------------

    private boolean mMeta = false;
    //-------------------------------------
    // property: meta

    /** setter method for property meta */
    public void setMeta(boolean pMeta) {
        mMeta = pMeta;
    }

    /** getter method for property meta */
    public boolean isMeta() {
        return mMeta;
    }


    //-------------------------------------------------------------------------
    public PropertyTransformationRecord(OutputProperty pOutputProperty) {
        mOutputProperty = pOutputProperty;

        // Captures the property name at construction, before any renaming, so it keeps the name as
        // it was before munging. There is no setter, and pOutputProperty must not be null.
        mOriginalOutputPropertyName = pOutputProperty.getPropertyName();
    }

    //-------------------------------------------------------------------------
    /**
     * Adds a message to its transformations property, with the assumption you'll
     * inspect and concatenate if necessary with logic
     */
    public void addTransformationMessage(String pMessage) {
        // Messages are appended in call order and are neither merged nor deduplicated.
        getTransformations().add(pMessage);
    }

}
