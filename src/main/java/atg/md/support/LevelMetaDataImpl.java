package atg.md.support;

import atg.md.LevelMetaData;
import atg.md.MemberMetaData;

/**
 * This class is the default implementation of the LevelMetaData interface.
 * 
 */
public class LevelMetaDataImpl implements LevelMetaData {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/LevelMetaDataImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$


    // ----------------------------------------------------------------------

    // Fields

    // ----------------------------------------------------------------------

    // Name
    String mName;

    void setName(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    // Member Meta Data
    MemberMetaData mMemberMetaData;

    void setMemberMetaData(MemberMetaData pMemberMetaData) {
        mMemberMetaData = pMemberMetaData;
    }

    public MemberMetaData getMemberMetaData() {
        return mMemberMetaData;
    }

    // ----------------------------------------------------------------------

    // Constructor

    // ----------------------------------------------------------------------

    /**
     * Construct an instance of the LevelMetaDataImpl with name and MemberMetaData.
     */
    public LevelMetaDataImpl(String pName, MemberMetaData pMemberMetaData) {
        // Name and member meta data are stored as given. Neither is checked for null, though level
        // name lookups call getName().equals.
        setName(pName);
        setMemberMetaData(pMemberMetaData);
    }

}
