package atg.md.support;

import atg.md.DimensionMetaData;
import atg.md.HierarchyMetaData;
import atg.md.MDException;

/**
 * This class is the default implementation of the DimensionMetaData interface.  It provides
 * the basic data and methods for describing and accessing a dimension meta data.
 * 
 */
public class DimensionMetaDataImpl implements DimensionMetaData {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/DimensionMetaDataImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ----------------------------------
    // Fields
    // ----------------------------------

    // Dimension Name
    String mDimensionName;

    void setDimensionName(String pDimensionName) {
        mDimensionName = pDimensionName;
    }

    public String getDimensionName() {
        return mDimensionName;
    }

    HierarchyMetaData[] mHierarchyMetaData;

    void setHierarchyMetaData(HierarchyMetaData[] pHierarchyMetaData) {
        mHierarchyMetaData = pHierarchyMetaData;
    }

    public HierarchyMetaData[] getHierarchyMetaData() {
        return mHierarchyMetaData;
    }

    // -----------------------------------

    // Constructors

    // -----------------------------------
    /**
     * Constructor sets dimension name and hierarchy meta data.
     */
    public DimensionMetaDataImpl(String pDimensionName, HierarchyMetaData[] pHierarchyMetaData)
        throws MDException
    {
        setDimensionName(pDimensionName);
        setHierarchyMetaData(pHierarchyMetaData);
    }

    // ----------------------------------
    // Methods
    // ----------------------------------
    public HierarchyMetaData getHierarchyMetaData(int pHierIndx) throws MDException {
        // There is no range check, so a bad index raises ArrayIndexOutOfBoundsException.
        return getHierarchyMetaData()[pHierIndx];
    }

    public HierarchyMetaData getHierarchyMetaData(String pHierName) throws MDException {
        // The first hierarchy whose name equals pHierName wins. Hierarchy names must not be null,
        // and a null pHierName never matches and ends in MDException.
        for (int i = 0; i < getHierarchyMetaData().length; i++) {
            HierarchyMetaData hierarchyMetaData = getHierarchyMetaData(i);
            if (hierarchyMetaData.getName().equals(pHierName)) return hierarchyMetaData;
        }
        throw new MDException("Invalid name specified: " + pHierName); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // May return null when the dimension was built without a name.
        return getDimensionName();
    }

}
