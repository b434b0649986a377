package atg.md.support;

import atg.md.MemberIndex;

/**
 * Identifies a member within a hierarchy and level in a dimension.
 * 
 */
public class MemberIndexImpl implements MemberIndex {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/MemberIndexImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // --------------------------------------------------------------------------

    // Fields

    // --------------------------------------------------------------------------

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

    // Member Index
    int mMemberIndex;

    void setMemberIndex(int pMemberIndex) {
        mMemberIndex = pMemberIndex;
    }

    public int getMemberIndex() {
        return mMemberIndex;
    }

    // --------------------------------------------------------------------------

    // Constructor

    // --------------------------------------------------------------------------
    /**
     * Creates an instance to identify the specified hierarchy and level, and member index.
     * 
     * @param pHierIndx
     * @param pLvlIndx
     * @param pMbrIndx
     */
    public MemberIndexImpl(int pHierIndx, int pLvlIndx, int pMbrIndx) {
        // Values are stored unchecked. The createMemberIndex methods do the range checks.
        setHierarchyIndex(pHierIndx);
        setLevelIndex(pLvlIndx);
        setMemberIndex(pMbrIndx);
    }

    // --------------------------------------------------------------------------

    // Java Object methods overridden

    // --------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Hierarchy 0, level 1, member 2 prints as {0:1:2}.
        return "{" + getHierarchyIndex() + ":" + getLevelIndex() + ":" + getMemberIndex() + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object pObject) {
        // Only another MemberIndexImpl can be equal. Other MemberIndex implementations compare
        // false.
        if (pObject instanceof MemberIndexImpl) return equals((MemberIndexImpl)pObject);
        return false;
    }

    /**
     * @param pMbrIndx
     * @return true if the two member indexes indicate the same member
     */
    boolean equals(MemberIndexImpl pMbrIndx) {
        return mHierarchyIndex == pMbrIndx.mHierarchyIndex && mLevelIndex == pMbrIndx.mLevelIndex
                && mMemberIndex == pMbrIndx.mMemberIndex;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Equal indexes hash alike; for example, {1:2:3} gives 3 + 20 + 100 = 123. Different
        // indexes can share a value, such as {0:0:10} and {0:1:0}, so equals decides.
        return mMemberIndex + 10 * mLevelIndex + 100 * mHierarchyIndex;
    }


}
