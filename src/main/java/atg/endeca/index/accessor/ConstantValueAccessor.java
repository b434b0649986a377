package atg.endeca.index.accessor;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

/**
 * Returns a constant value for a property value.  This can be useful if
 * all items of a certain item it to be added a constant property value
 * (for example, a language code), and the ConstantValueAccessor can
 * be added to the indexing configuration for these item types.
 *
 * @see PropertyAccessorImpl
 */
public class ConstantValueAccessor  extends PropertyAccessorImpl {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/accessor/ConstantValueAccessor.java#2 $$Change: 768669 $";

    private Object mValue;

    public void setValue(Object pValue) {
        mValue = pValue;
    }

    public Object getValue() {
        return mValue;
    }

    public void setStringValue(String pStringValue) {
        mValue = pStringValue;
    }

    public String getStringValue() {
        if(mValue==null) return null;
        return mValue.toString();
    }

    public void setIntValue(Integer pIntValue) {
        mValue = pIntValue;
    }

    public Integer getIntValue() {
        // Any Number is cut down with intValue(), so 3.9 gives 3. A String value gives null here
        // even if it holds digits.
        if(mValue instanceof Number) {
            return ((Number)mValue).intValue();
        }
        return null;
    }

    @Override
    protected Object getTextOrMetaPropertyValue(Context pContext, RepositoryItem pItem, String pPropertyName, PropertyTypeEnum pType) {
        // Item, property name and type are all ignored, so every item gets this same object, or
        // null if no value was set.
        return mValue;
    }

}
