/*
 * Holds one hierarchy as its meta data plus an ordered array of levels, and answers member queries
 * by walking those levels in array order. Counts and flattened arrays are recomputed from the
 * levels on every call, so nothing is cached and a change to the level array shows up at once.
 * Level and member indexes are plain positions in the levels array and in each level's members.
 */
package atg.md.support;

import atg.md.Hierarchy;
import atg.md.HierarchyMetaData;
import atg.md.Level;
import atg.md.MDException;
import atg.md.Member;
import atg.md.MemberIndex;

/**
 * This class is the default implementation of the Hierarchy interface.
 * 
 */
public class HierarchyImpl implements Hierarchy {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/HierarchyImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$


    // --------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------

    // Hierarchy Meta Data
    HierarchyMetaData mHierarchyMetaData;

    void setHierarchyMetaData(HierarchyMetaData pHierarchyMetaData) {
        mHierarchyMetaData = pHierarchyMetaData;
    }

    public HierarchyMetaData getHierarchyMetaData() {
        return mHierarchyMetaData;
    }

    // Levels array
    Level[] mLevels;

    void setLevels(Level[] pLevels) {
        mLevels = pLevels;
    }

    public Level[] getLevels() {
        return mLevels;
    }

    // --------------------------------------------------------------------------

    // Constructors

    // --------------------------------------------------------------------------

    // Create a hierarchy from hierarchy meta data and levels.
    public HierarchyImpl(HierarchyMetaData pHierarchyMetaData, Level[] pLevels) {
        setHierarchyMetaData(pHierarchyMetaData);
        setLevels(pLevels);
    }

    // --------------------------------------------------------------------------

    // Methods

    // --------------------------------------------------------------------------

    public int getNumMembers() throws MDException {
        // Sums each level's own member count; with an empty levels array the total is 0.
        int numLvls = getNumLevels();
        int numMbrs = 0;
        for (int i = 0; i < numLvls; i++)
            numMbrs += getLevel(i).getNumMembers();
        return numMbrs;
    }

    public Member getMember(MemberIndex pMbrIndx) throws MDException {
        // Only the level and member parts of the index are read; its hierarchy part is ignored.
        return getLevel(pMbrIndx.getLevelIndex()).getMember(pMbrIndx.getMemberIndex());
    }

    public Member[] getMembers() throws MDException {
        // The first pass sizes the result and the second copies members in level order, so levels
        // holding 2 and 3 members fill slots 0-1 and then 2-4 of a 5-slot array.
        int numMbrs = getNumMembers();
        int k = 0;
        Member[] members = new Member[numMbrs];
        int numLvls = getNumLevels();
        for (int i = 0; i < numLvls; i++) {
            Level lvl = getLevel(i);
            numMbrs = lvl.getNumMembers();
            for (int j = 0; j < numMbrs; j++)
                members[k++] = lvl.getMember(j);
        }
        return members;
    }

    public MemberIndex createMemberIndex(int pLvlIndx, int pMbrIndx)
        throws MDException
    {
        // Only upper bounds are checked. Because || stops at the first true test, the member count
        // is looked up only once pLvlIndx has passed the level check.
        if (pLvlIndx >= getNumLevels() || pMbrIndx >= getLevel(pLvlIndx).getNumMembers()) {
            String str = pLvlIndx + ":" + pMbrIndx; //$NON-NLS-1$
            throw new MDException("Invalid index specified: " + str); //$NON-NLS-1$
        }
        // Indexes made here always carry hierarchy index 0.
        return new MemberIndexImpl(0, pLvlIndx, pMbrIndx);
    }

    // ----------------------------------------------------------------------

    // Properties/Methods

    // ----------------------------------------------------------------------

    public int getNumLevels() throws MDException {
        return getLevels().length;
    }

    public Level getLevel(int pLvlIndx) throws MDException {
        // Direct array access, so an index outside 0 to length-1 raises
        // ArrayIndexOutOfBoundsException rather than MDException.
        return getLevels()[pLvlIndx];
    }

    public Level getLevel(String pLvlName) throws MDException {

        // Linear scan in which the first level with a matching name wins; a null pLvlName never
        // matches and ends in MDException.
        for (int i = 0; i < getLevels().length; i++) {
            Level l = getLevel(i);
            if (l.getLevelMetaData().getName().equals(pLvlName)) {
                return l;
            }
        }
        throw new MDException("Invalid name specified: " + pLvlName); //$NON-NLS-1$
    }

}
