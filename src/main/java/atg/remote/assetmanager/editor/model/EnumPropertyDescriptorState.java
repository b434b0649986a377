/*
 * Describes a single-valued enumerated property with arrays of codes, plain string values and
 * localized string values, plus a flag saying whether the code is used as the value. Each member
 * is a bare getter and setter with no checks, so any array may be null or differ in length from
 * the others.
 */
package atg.remote.assetmanager.editor.model;

public class EnumPropertyDescriptorState extends PropertyDescriptorState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/EnumPropertyDescriptorState.java#2 $$Change: 768697 $";

    public void setEnumeratedCodes(Object[] pEnumeratedCodes) {
        mEnumeratedCodes = pEnumeratedCodes;
    }

    public Object[] getEnumeratedCodes() {
        return mEnumeratedCodes;
    }

    private Object[] mEnumeratedCodes;

    public void setEnumeratedValues(String[] pEnumeratedValues) {
        mEnumeratedValues = pEnumeratedValues;
    }

    public String[] getEnumeratedValues() {
        return mEnumeratedValues;
    }

    private String[] mEnumeratedValues;

    public void setUseCodeForValue(boolean pUseCodeForValue) {
        mUseCodeForValue = pUseCodeForValue;
    }

    public boolean getUseCodeForValue() {
        return mUseCodeForValue;
    }

    /**
     * False unless set, so by default the code is not used as the value.
     */
    private boolean mUseCodeForValue;

    public void setLocalizedEnumeratedValues(String[] pLocalizedEnumeratedValues) {
        mLocalizedEnumeratedValues = pLocalizedEnumeratedValues;
    }

    public String[] getLocalizedEnumeratedValues() {
        return mLocalizedEnumeratedValues;
    }

    private String[] mLocalizedEnumeratedValues;

}
