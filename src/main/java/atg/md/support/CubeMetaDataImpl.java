package atg.md.support;

import atg.md.CellMetaData;
import atg.md.CubeMetaData;
import atg.md.DimensionMetaData;
import atg.md.MDException;

/**
 * This class is the default implementation of the CubeMetaData interface.
 * This is a container for a DimensionMetaData array and a CellMetaData object
 * 
 */
public class CubeMetaDataImpl implements CubeMetaData {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/CubeMetaDataImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ----------------------------------------------------------------------------

    // Properties

    // ----------------------------------------------------------------------------

    // Data
    DimensionMetaData[] mDimensionMetaData;

    /**
     * Package-private. The array is kept as given, not copied, so later changes the caller makes
     * to it show through here.
     */
    void setDimensionMetaData(DimensionMetaData[] pDimensionMetaData) {
        mDimensionMetaData = pDimensionMetaData;
    }

    /**
     * Returns the dimensions meta data array
     */
    public DimensionMetaData[] getDimensionMetaData() {
        // Returns the stored array itself, so writing to it changes this cube's dimensions.
        return mDimensionMetaData;
    }

    // Cell Meta Data
    CellMetaData mCellMetaData;

    void setCellMetaData(CellMetaData pCellMetaData) {
        mCellMetaData = pCellMetaData;
    }

    public CellMetaData getCellMetaData() {
        return mCellMetaData;
    }

    // ----------------------------------------------------------------------------

    // Constructors

    // ----------------------------------------------------------------------------

    /**
     * Constructor sets dimensions meta data and cell meta data.
     * An empty dimensions meta data array is rejected.
     */
    public CubeMetaDataImpl(DimensionMetaData[] pDimensionMetaData, CellMetaData pCellMetaData)
    throws MDException {
        // A null array fails here with NullPointerException before any field is set. An empty one
        // raises MDException with no message.
        if (pDimensionMetaData.length == 0) throw new MDException();
        setDimensionMetaData(pDimensionMetaData);
        setCellMetaData(pCellMetaData);
    }

    // ----------------------------------------------------------------------------

    // Methods

    // ----------------------------------------------------------------------------
    /**
     * Returns true if index is within bounds.
     */
    boolean validDimIndx(int pDimIndx) throws MDException {
        // The valid range is 0 to getNumDimensions() - 1. For example, with 3 dimensions, -1 and 3
        // are rejected.
        if (pDimIndx < 0 || pDimIndx >= getNumDimensions()) return false;
        return true;
    }

    /**
     * Returns dimension index for specified dimension name. If name can't be found, -1 is returned.
     */
    int getDimIndx(String pDimensionName) throws MDException {
        // When names repeat, the first match wins. pDimensionName must not be null, since equals
        // is called on it.
        int numDims = getNumDimensions();
        for (int i = 0; i < numDims; i++)
            if (pDimensionName.equals(getDimensionMetaData(i).getDimensionName())) return i;
        return -1;
    }

    // ----------------------------------------------------------------------------

    // Properties/Methods

    // ----------------------------------------------------------------------------
    /**
     * Returns number of dimensions.
     */
    public int getNumDimensions() throws MDException {
        return getDimensionMetaData().length;
    }

    /**
     * Returns dimension meta data for the specified dimension index.
     */
    public DimensionMetaData getDimensionMetaData(int pDimIndx) throws MDException {
        if (!validDimIndx(pDimIndx))
            throw new MDException("Invalid index specified: " + pDimIndx); //$NON-NLS-1$
        return getDimensionMetaData()[pDimIndx];
    }

    /**
     * Returns dimension meta data for the specified dimension name.
     */
    public DimensionMetaData getDimensionMetaData(String pDimensionName) throws MDException {
        // Name lookup goes through the index, so both lookups share the same range check.
        int dimIndx = getDimIndx(pDimensionName);
        if (dimIndx < 0)
            throw new MDException("Invalid name specified: " + pDimensionName); //$NON-NLS-1$
        return getDimensionMetaData(dimIndx);
    }

}
