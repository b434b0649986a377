/*
 * Describes a hierarchy by its name and an ordered array of level meta data, and looks up one
 * level's meta data either by position or by name.
 */
package atg.md.support;

import atg.md.HierarchyMetaData;
import atg.md.LevelMetaData;
import atg.md.MDException;

public class HierarchyMetaDataImpl implements HierarchyMetaData {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/HierarchyMetaDataImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ----------------------------------------------------------------------

    // Properties

    // ----------------------------------------------------------------------

    // Name
    String mName;

    void setName(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }


    // Level Meta Data
    LevelMetaData[] mLevelMetaData;

    void setLevelMetaData(LevelMetaData[] pLevelMetaData) {
        mLevelMetaData = pLevelMetaData;
    }

    public LevelMetaData[] getLevelMetaData() {
        return mLevelMetaData;
    }

    // ----------------------------------------------------------------------

    // Constructors

    // ----------------------------------------------------------------------
    /**
     * Construct a hierarchy meta data.
     * 
     * @param pName
     *            The hierarchy's name.
     * @param pLevelMetaData
     *            An array of level meta data.
     */
    public HierarchyMetaDataImpl(String pName, LevelMetaData[] pLevelMetaData) {
        setName(pName);
        // The array reference is stored as passed, so its order fixes the indexes that
        // getLevelMetaData(int) accepts.
        setLevelMetaData(pLevelMetaData);
    }

    // ----------------------------------------------------------------------

    // Methods/Properties

    // ----------------------------------------------------------------------
    /**
     * @return the meta data per level
     * @throws MDException
     */
    public LevelMetaData getLevelMetaData(int pLvlIndx) throws MDException {
        // Direct array access, so an index outside 0 to length-1 raises
        // ArrayIndexOutOfBoundsException rather than MDException.
        return getLevelMetaData()[pLvlIndx];
    }

    public LevelMetaData getLevelMetaData(String pLvlName) throws MDException {
        // Returns the first entry whose name equals pLvlName, so duplicate names resolve to the
        // lowest index; a null pLvlName never matches.
        for (int i = 0; i < getLevelMetaData().length; i++) {
            LevelMetaData levelMetaData = getLevelMetaData(i);
            if (levelMetaData.getName().equals(pLvlName)) return levelMetaData;
        }
        // Reached when nothing matches, including when the array is empty.
        throw new MDException("Invalid name specified: " + pLvlName); //$NON-NLS-1$
    }

}
