/*
 * Holds one mutable key and value pair that stands for a line of a headless batch file, with keys
 * shaped as class name, dot, property name.
 */
package atg.cim.headless;

public class KeyValuePair {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/headless/KeyValuePair.java#2 $$Change: 768683 $";

    String mKey;
    /**
     * Typed as Object because the writer stores either a String or a String array, while the
     * executor casts it to String.
     */
    Object mValue;

    public KeyValuePair(String pKey, Object pValue) {
        mKey = pKey;
        mValue = pValue;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

}
