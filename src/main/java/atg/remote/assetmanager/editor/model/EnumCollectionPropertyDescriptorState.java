/*
 * Adds two arrays to a collection descriptor: the enumerated codes, held as objects, and their
 * string values. Both are stored by reference and stay null until set, and nothing here checks
 * that the two arrays have the same length.
 */
package atg.remote.assetmanager.editor.model;

public class EnumCollectionPropertyDescriptorState extends CollectionPropertyDescriptorState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/EnumCollectionPropertyDescriptorState.java#2 $$Change: 768697 $";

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

}
