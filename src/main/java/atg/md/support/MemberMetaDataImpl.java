/*
 * Describes a member's value type and the properties that may be read from it; MemberImpl asks
 * getPropertyDescriptor for a property's descriptor before it reads that property from its value.
 */
package atg.md.support;

import atg.beans.DynamicPropertyDescriptor;
import atg.md.MDException;
import atg.md.MemberMetaData;

/**
 * A default implemention of the MemberMetaData interface.
 * 
 */
public class MemberMetaDataImpl implements MemberMetaData {
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/md/support/MemberMetaDataImpl.java#2 $$Change: 768647 $"; //$NON-NLS-1$

    // ----------------------------------------------------------------------

    // Fields

    // ----------------------------------------------------------------------

    // Member Type
    Class mMemberType;

    void setMemberType(Class pMemberType) {
        mMemberType = pMemberType;
    }

    public Class getMemberType() {
        return mMemberType;
    }

    // Property Descriptors
    DynamicPropertyDescriptor[] mPropertyDescriptors;

    void setPropertyDescriptors(DynamicPropertyDescriptor[] pPropertyDescriptors) {
        mPropertyDescriptors = pPropertyDescriptors;
    }

    public DynamicPropertyDescriptor[] getPropertyDescriptors() {
        return mPropertyDescriptors;
    }

    // ----------------------------------------------------------------------

    // Constructor

    // ----------------------------------------------------------------------
    /**
     * Ctor sets the member class and the members property array.
     * 
     * @param pMbrType
     *            the class type associated with this meta data
     * @param pPropertyDescriptors
     *            an array of member properties associated with type
     */
    public MemberMetaDataImpl(Class pMbrType, DynamicPropertyDescriptor[] pPropertyDescriptors) {
        // A null type is replaced by Object.class, so an instance made here starts with a non-null
        // member type.
        if(pMbrType==null)
            setMemberType(Object.class);
            else
            setMemberType(pMbrType);
        // The descriptor array may be null; getPropertyDescriptor then treats every name as
        // unknown.
        setPropertyDescriptors(pPropertyDescriptors);
    }

    // ----------------------------------------------------------------------

    // Methods

    // ----------------------------------------------------------------------
    public DynamicPropertyDescriptor getPropertyDescriptor(String pName) throws MDException {
        DynamicPropertyDescriptor[] propertyDescriptors = getPropertyDescriptors();
        if (propertyDescriptors != null) {
            // Linear scan by exact name; when two descriptors share a name, the first one wins.
            for (int i = 0; i < propertyDescriptors.length; i++) {
                DynamicPropertyDescriptor propertyDescriptor = propertyDescriptors[i];
                if (propertyDescriptor.getName().equals(pName)) return propertyDescriptor;
            }
        }
        // Reached when nothing matches, when the array is empty or when it is null, so this method
        // never returns null.
        throw new MDException("Property not found: " + pName); //$NON-NLS-1$
    }

}
