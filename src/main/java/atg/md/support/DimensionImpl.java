package atg.md.support;

import atg.md.Dimension;
import atg.md.DimensionMetaData;
import atg.md.Hierarchy;
import atg.md.Level;
import atg.md.LevelIndex;
import atg.md.MDException;
import atg.md.Member;
import atg.md.MemberIndex;

/**
 * This class is the default implementation of the Dimension interface.
 * This is a container for a Hierarchy array and a reference to a DimensionMetaData object
 * 
 */
public class DimensionImpl implements Dimension {

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/DimensionImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ------------------------------------

    // Fields

    DimensionMetaData mDimensionMetaData;

    void setDimensionMetaData(DimensionMetaData pDimensionMetaData) {
        mDimensionMetaData = pDimensionMetaData;
    }

    public DimensionMetaData getDimensionMetaData() {
        return mDimensionMetaData;
    }

    Hierarchy[] mHierarchies;

    /**
     * Stored as given, not copied. Null or empty arrays are not rejected.
     */
    void setHierarchies(Hierarchy[] pHierarchies) {
        mHierarchies = pHierarchies;
    }

    public Hierarchy[] getHierarchies() {
        return mHierarchies;
    }

    // ------------------------------------

    // Constructor

    /**
     * Creates a dimension instance with given meta data and hierarchies
     * 
     * @param pDimensionMetaData
     * @param pHierarchies
     * @throws MDException
     */
    public DimensionImpl(DimensionMetaData pDimensionMetaData, Hierarchy[] pHierarchies)
    throws MDException {
        setDimensionMetaData(pDimensionMetaData);
        setHierarchies(pHierarchies);
    }

    // ----------------------------------
    // Property/Methods
    // ----------------------------------

    public int getNumHierarchies() throws MDException {
        return getHierarchies().length;
    }

    public Hierarchy getHierarchy(int pHierIndx) throws MDException {
        // There is no range check, so a bad index raises ArrayIndexOutOfBoundsException rather
        // than MDException.
        return getHierarchies()[pHierIndx];
    }

    public Hierarchy getHierarchy(String pHierName) throws MDException {
        // Matches on the hierarchy meta data name, and the first match wins. A null pHierName
        // matches nothing and ends in MDException.
        for (int i = 0; i < getHierarchies().length; i++) {
            Hierarchy h = getHierarchy(i);
            if (h.getHierarchyMetaData().getName().equals(pHierName)) return h;
        }
        throw new MDException("Invalid name specified: " + pHierName); //$NON-NLS-1$
    }

    public int getNumLevels() throws MDException {
        // Total across all hierarchies. For example, hierarchies of 3 and 2 levels give 5.
        int numHiers = getNumHierarchies();
        int numLvls = 0;
        for (int i = 0; i < numHiers; i++)
            numLvls += getHierarchy(i).getNumLevels();
        return numLvls;
    }

    /**
     * Returns the level represented by the LevelIndex.
     */
    public Level getLevel(LevelIndex pLvlIndx) throws MDException {
        return getHierarchy(pLvlIndx.getHierarchyIndex()).getLevel(pLvlIndx.getLevelIndex());
    }

    /*
     * Returns the flattened array of levels for the dimensions. However, the returned array need
     * not be used to get level at a given LevelIndex.
     */
    public Level[] getLevels() throws MDException {
        // Collect all the levels in an composite array
        int numLvls = getNumLevels();
        // Levels are laid out hierarchy by hierarchy. With hierarchies of 3 and 2 levels, level 1
        // of hierarchy 1 lands at position 4. numLvls is reused below as the per-hierarchy count.
        int k = 0;
        Level[] levels = new Level[numLvls];
        int numHierarchies = getNumHierarchies();
        for (int i = 0; i < numHierarchies; i++) {
            Hierarchy hier = getHierarchy(i);
            numLvls = hier.getNumLevels();
            for (int j = 0; j < numLvls; j++)
                levels[k++] = hier.getLevel(j);
        }
        return levels;
    }

    public LevelIndex createLevelIndex(int pHierIndx, int pLvlIndx) throws MDException {
        // The checks short-circuit, so getHierarchy(pHierIndx) is reached only after pHierIndx is
        // below the hierarchy count.
        if (pHierIndx >= getNumHierarchies()
                || pLvlIndx >= getHierarchy(pHierIndx).getNumLevels()) {
            String str = pHierIndx + ":" + pLvlIndx; //$NON-NLS-1$
            throw new MDException("Invalid index specified: " + str); //$NON-NLS-1$
        }
        return new LevelIndexImpl(pHierIndx, pLvlIndx);
    }

    /**
     * Sums members over the flattened level list, so each level of every hierarchy counts once.
     */
    public int getNumMembers() throws MDException {
        int numLevels = getNumLevels();
        int numMbrs = 0;
        for (int i = 0; i < numLevels; i++)
            numMbrs += getLevels()[i].getNumMembers();
        return numMbrs;
    }

    /**
     * Returns the member represented by the MemberIndex.
     */
    public Member getMember(MemberIndex pMbrIndx) throws MDException {
        return getHierarchy(pMbrIndx.getHierarchyIndex()).getLevel(pMbrIndx.getLevelIndex()).getMember(
                pMbrIndx.getMemberIndex());
    }

    /**
     * Returns the flattened array of members for the dimension. However, the returned array need
     * not be used to get member at a given MemberIndex.
     */
    public Member[] getMembers() throws MDException {
        // Members follow the flattened level order, then member order within each level. The array
        // is sized from getNumMembers, so the counts must not change during the copy.
        int numMbrs = getNumMembers();
        int k = 0;
        Member[] members = new Member[numMbrs];
        int numLevels = getNumLevels();
        for (int i = 0; i < numLevels; i++) {
            Level lvl = getLevels()[i];
            numMbrs = lvl.getNumMembers();
            for (int j = 0; j < numMbrs; j++)
                members[k++] = lvl.getMember(j);
        }
        return members;
    }

    public MemberIndex createMemberIndex(int pHierIndx, int pLvlIndx, int pMbrIndx)
        throws MDException
    {
        // Each check relies on the ones before it. The level count is read only for an accepted
        // hierarchy, and the member count only for an accepted level.
        if (pHierIndx >= getNumHierarchies()
                || pLvlIndx >= getHierarchy(pHierIndx).getNumLevels()
                || pMbrIndx >= getHierarchy(pHierIndx).getLevel(pLvlIndx).getNumMembers()) {
            String str = pHierIndx + ":" + pLvlIndx + ":" + pMbrIndx; //$NON-NLS-1$ //$NON-NLS-2$
            throw new MDException("Invalid index specified: " + str); //$NON-NLS-1$
        }
        return new MemberIndexImpl(pHierIndx, pLvlIndx, pMbrIndx);
    }

}
