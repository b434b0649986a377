/*
 * Pairs a variable name with its type, and uses the name as the string form.
 */
package atg.md.support;

import atg.md.MDException;
import atg.md.VariableMetaData;

public class VariableMetaDataImpl implements VariableMetaData {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/VariableMetaDataImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ----------------------------------------------------------------------

    // Fields

    // ----------------------------------------------------------------------

    // Variable Name
    String mVariableName;

    void setVariableName(String pVariableName) {
        mVariableName = pVariableName;
    }

    public String getVariableName() {
        return mVariableName;
    }

    // Variable Type
    Class mVariableType;

    void setVariableType(Class pVariableType) {
        mVariableType = pVariableType;
    }

    public Class getVariableType() {
        return mVariableType;
    }

    // ----------------------------------------------------------------------

    // Constructor

    // ----------------------------------------------------------------------

    public VariableMetaDataImpl(String pVariableName, Class pVariableType) throws MDException {
        setVariableName(pVariableName);
        // A null type falls back to Object.class, so the type starts out non-null, while the name
        // is kept exactly as given, null included.
        if(pVariableType==null)
        setVariableType(Object.class);
        else
        setVariableType(pVariableType);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Returns the name itself, which is null when the instance was built with a null name.
        return getVariableName();
    }

}
