package atg.search.web.assetmanager.facet;

import atg.repository.search.refinement.FacetValue;
import atg.search.routing.command.search.Refinement;

/**
 * This class encapsulates a facet in the search results. 
 */
public class UIFacet {

    /** Revision string */
    public static final String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/facet/UIFacet.java#2 $$Change: 768817 $";

    /** Faceted property identifier */
    protected String mId;

    /** Faceted property name */
    protected String mName;

    /** POJO encaplulating refinement applied for this facet */
    protected Refinement mRefinement;

    /** Facet type */
    protected String mType;

    /** Faceted property value with computed counts */
    protected FacetValue[] mValues;

    /** Full faceted property name */
    protected String mProperty;

    /**
     * Constructor.
     */
    public UIFacet() {
    }

    /**
     * Full constructor.
     *
     * @param pId faceted property identifier
     * @param pName faceted property name
     * @param pProperty full faceted property name
     * @param pValues faceted property value with computed counts
     */
    public UIFacet(String pId, String pName, String pProperty, FacetValue[] pValues) {
        // Refinement and type are not set here; they stay null until their setters are called.
        mId = pId;
        mName = pName;
        // The array is stored as given, so later changes to the caller's array show through this
        // facet.
        mValues = pValues;
        mProperty = pProperty;
    }

    /**
     * @return faceted property identifier
     */
    public String getId() { 
        return mId; 
    }

    /**
     * @param pId faceted property identifier
     */
    public void setId(String pId) {
        mId = pId;
    }

    /**
     * @return faceted property name
     */
    public String getName() {
        return mName;
    }

    /**
     * @param pName faceted property name
     */
    public void setName(String pName) {
        mName = pName;
    }

    /**
     * @return full faceted property name
     */
    public String getProperty() {
        return mProperty;
    }

    /**
     * @param pProperty full faceted property name
     */
    public void setProperty(String pProperty) {
        mProperty = pProperty;
    }

    /**
     * @return POJO encaplulating refinement applied for this facet
     */
    public Refinement getRefinement() {
        return mRefinement;
    }

    /**
     * @param pRefinement POJO encaplulating refinement applied for this facet
     */
    public void setRefinement(Refinement pRefinement) {
        mRefinement = pRefinement;
    }

    /**
     * @return facet type
     */
    public String getType() {
        return mType;
    }

    /**
     * @param pType facet type
     */
    public void setType(String pType) {
        mType = pType;
    }

    /**
     * @return faceted property value with computed counts
     */
    public FacetValue[] getValues() {
        // Returns the stored array itself, so changes to its elements change this facet.
        return mValues;
    }

    /**
     * @param pValues faceted property value with computed counts
     */
    public void setValues(FacetValue[] pValues) {
        mValues = pValues;
    }

    /**
     * @return number of computed counts for faceted property value
     */
    public int getValuesSize() {
        // Null values count as 0, so callers get a size without checking for null first.
        return mValues != null ? mValues.length : 0;
    }
  
}
