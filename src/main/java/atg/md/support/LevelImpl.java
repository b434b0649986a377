package atg.md.support;

import atg.md.Level;
import atg.md.LevelMetaData;
import atg.md.MDException;
import atg.md.Member;

/**
 * This class is the default implementation of the Level interface.
 * 
 */
public class LevelImpl implements Level {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/LevelImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ---------------------------------------------------------------------------

    // Fields

    // ---------------------------------------------------------------------------

    LevelMetaData mLevelMetaData;

    void setLevelMetaData(LevelMetaData pLevelMetaData) {
        mLevelMetaData = pLevelMetaData;
    }

    public LevelMetaData getLevelMetaData() {
        return mLevelMetaData;
    }

    Member[] mMembers;

    /**
     * The array is stored as given, not copied. getNumMembers needs it to be non-null.
     */
    void setMembers(Member[] pMembers) {
        mMembers = pMembers;
    }

    public Member[] getMembers() {
        return mMembers;
    }

    // ---------------------------------------------------------------------------

    // Constructor(s)

    // ---------------------------------------------------------------------------
    /**
     * Create a level from the level meta data and its associated members.
     * 
     * @param pLevelMetaData
     * @param pMembers
     */
    public LevelImpl(LevelMetaData pLevelMetaData, Member[] pMembers) {
        setLevelMetaData(pLevelMetaData);
        setMembers(pMembers);
    }

    // ---------------------------------------------------------------------------

    // Property/Method

    // ---------------------------------------------------------------------------

    public int getNumMembers() throws MDException {
        return getMembers().length;
    }

    /**
     * Verifies the member index is within the bounds of the member array.
     */
    boolean validMemberIndx(int pMbrIndx) throws MDException {
        // The valid range is 0 to getNumMembers() - 1. For example, with 4 members, -1 and 4 fail.
        if (pMbrIndx < 0 || pMbrIndx >= getNumMembers()) return false;
        return true;
    }

    /**
     * Returns the member at the specified array index.
     */
    public Member getMember(int pMbrIndx) throws MDException {
        // Unlike the hierarchy and level lookups in this package, a bad member index gives
        // MDException rather than ArrayIndexOutOfBoundsException.
        if (!validMemberIndx(pMbrIndx))
            throw new MDException("Invalid index specified: " + pMbrIndx); //$NON-NLS-1$
        return getMembers()[pMbrIndx];
    }

}
