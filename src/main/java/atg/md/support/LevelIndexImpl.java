package atg.md.support;

import atg.md.LevelIndex;

/**
 * Identifies a level in a hierarchy within a dimension.
 * 
 */
public class LevelIndexImpl implements LevelIndex {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/LevelIndexImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$


    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    // Hierarchy Index
    int mHierarchyIndex;

    void setHierarchyIndex(int pHierarchyIndex) {
        mHierarchyIndex = pHierarchyIndex;
    }

    public int getHierarchyIndex() {
        return mHierarchyIndex;
    }

    // Level Index
    int mLevelIndex;

    void setLevelIndex(int pLevelIndex) {
        mLevelIndex = pLevelIndex;
    }

    public int getLevelIndex() {
        return mLevelIndex;
    }

    // -------------------------------------------------------------------------

    // Constructor

    // -------------------------------------------------------------------------
    /**
     * Creates an instance to identify the specified hierarchy and level index.
     * 
     * @param pHierIndx
     * @param pLvlIndx
     */
    public LevelIndexImpl(int pHierIndx, int pLvlIndx) {
        // Values are stored unchecked. DimensionImpl.createLevelIndex does the range check before
        // calling this.
        setHierarchyIndex(pHierIndx);
        setLevelIndex(pLvlIndx);
    }

    // -------------------------------------------------------------------------

    // Java Object methods overridden

    // -------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     * Returns a string representation of the LevelIndex. Note that this is different
     * from a call to Level#getName() which returns the name of the Level.
     */
    public String toString() {
        // Hierarchy 1, level 2 prints as {1:2}.
        return "{" + getHierarchyIndex() + ":" + getLevelIndex() + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public boolean equals(Object pObject) {
        // Only another LevelIndexImpl can be equal. Other LevelIndex implementations compare false
        // even with the same indexes.
        if (pObject instanceof LevelIndexImpl) return equals((LevelIndexImpl)pObject);
        return false;
    }

    /**
     * @param pMbrIndx
     * @return true if the two level indexes indicate the same level
     */
    boolean equals(LevelIndexImpl pMbrIndx) {
        return mHierarchyIndex == pMbrIndx.mHierarchyIndex && mLevelIndex == pMbrIndx.mLevelIndex;
    }

    public int hashCode() {
        // Equal indexes hash alike; for example, {2:3} gives 23. Different indexes can share a
        // value, as {0:10} and {1:0} both give 10, so equals decides.
        return mLevelIndex + 10 * mHierarchyIndex;
    }


}
