/*
 * Describes a change to one named property: the new value plus append and prepend flags. Both
 * flags start false and are independent of each other, and nothing in this class stops both from
 * being set at once.
 */
package atg.remote.assetmanager.editor.model;

public class PropertyUpdate {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/PropertyUpdate.java#2 $$Change: 768697 $";

    public void setPropertyName(String pPropertyName) {
        mPropertyName = pPropertyName;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    /** The name of the property to be updated. */
    private String mPropertyName;

    public void setPropertyValue(Object pPropertyValue) {
        mPropertyValue = pPropertyValue;
    }

    public Object getPropertyValue() {
        return mPropertyValue;
    }

    /** The value of the property to be update. */
    private Object mPropertyValue;

    /**
     * The flag is only stored here; this class does not apply the value itself.
     */
    public void setAppend(boolean pAppend) {
        mAppend = pAppend;
    }

    public boolean getAppend() {
        return mAppend;
    }

    private boolean mAppend = false;

    public void setPrepend(boolean pPrepend) {
        mPrepend = pPrepend;
    }

    public boolean getPrepend() {
        return mPrepend;
    }

    private boolean mPrepend = false;

}
