package atg.remote.assetmanager.editor.model;

public class PropertyState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/PropertyState.java#2 $$Change: 768697 $";

    /**
     * The descriptor is null until set.
     */
    public void setDescriptor(PropertyDescriptorState pDescriptor) {
        this.mDescriptor = pDescriptor;
    }

    public PropertyDescriptorState getDescriptor() {
        return mDescriptor;
    }

    /**
     * The property descriptor for the property.
     */
    private PropertyDescriptorState mDescriptor;

    /**
     * Any object, including null, is accepted; the rule that it conform to the descriptor's type
     * is not checked here.
     */
    public void setValue(Object pValue) {
        this.mValue = pValue;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * The value of the property.
     * <p>
     * The type of the value must conform to the type specified in the property descriptor.
     */
    private Object mValue;

}
