/*
 * Wraps one member value together with the meta data that describes it, and reads a named property
 * of that value through DynamicBeans only after the meta data shows the property is declared and
 * readable.
 */
package atg.md.support;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.md.MDException;
import atg.md.Member;
import atg.md.MemberMetaData;

public class MemberImpl implements Member {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/MemberImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // --------------------------------------------------------------------------

    // Properties

    // --------------------------------------------------------------------------

    // Member Meta Data
    MemberMetaData mMemberMetaData;

    void setMemberMetaData(MemberMetaData pMemberMetaData) {
        mMemberMetaData = pMemberMetaData;
    }

    public MemberMetaData getMemberMetaData() {
        return mMemberMetaData;
    }

    // Value
    Object mValue;

    void setValue(Object pValue) {
        mValue = pValue;
    }

    public Object getValue() {
        return mValue;
    }

    // --------------------------------------------------------------------------

    // Constructor

    // --------------------------------------------------------------------------

    /**
     * Constructor sets member meta data and value.
     */
    public MemberImpl(MemberMetaData pMemberMetaData, Object pValue) {
        setMemberMetaData(pMemberMetaData);
        setValue(pValue);
    }

    // --------------------------------------------------------------------------

    // Methods

    // --------------------------------------------------------------------------

    public Object getPropertyValue(String pPropertyName) throws MDException {
        // The meta data decides which properties may be read, whatever the value object itself
        // exposes. With MemberMetaDataImpl an undeclared name already throws MDException inside
        // this lookup.
        DynamicPropertyDescriptor propertyDescriptor = getMemberMetaData().getPropertyDescriptor(
                pPropertyName);
        if (propertyDescriptor != null) {
            if (!propertyDescriptor.isReadable())
                throw new MDException("Property has no read access:" + pPropertyName); //$NON-NLS-1$
            try {
                // The property is read from the wrapped value, not from this object; a
                // PropertyNotFoundException from the bean layer is rethrown wrapped in
                // MDException, so callers see only MDException.
                return DynamicBeans.getPropertyValue(getValue(), pPropertyName);
            }
            catch (PropertyNotFoundException pnfe) {
                throw new MDException(pnfe);
            }
        }
        throw new MDException("Property not found: " + pPropertyName); //$NON-NLS-1$
    }

    public String toString() {
        Object value = getValue();
        // A null value yields null, not the string "null".
        if (value != null) return value.toString();
        return null;
    }
}
