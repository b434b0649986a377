package atg.eclipse.repository.properties.labelprovider;

/**
 * Label provider for CacheMode attribute tag values.
 */
public class CacheModeLabelProvider extends ChoiceLabelProvider {
    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/properties/labelprovider/CacheModeLabelProvider.java#1 $$Change: 735822 $";

    /**
     * Creates a new cache mode label provider.
     */
    public CacheModeLabelProvider() {
        // The position in this array is the stored index. Reordering changes the label shown for
        // existing values, for example 2 shows "locked".
        String[] choices = {
            "disabled",
            "simple",
            "locked",
            "distributed",
            "distributedJMS",
            "distributedHybrid"
        };
        setChoices(choices);
    }
    
    /**
     * Returns the text representation of the given object
     * 
     * @param element an Integer choice index, or any other object
     * @return the choice label for the index, otherwise the default text
     */
    public String getText(Object element) {
        // An index outside 0 to 5, or a non-Integer, falls back to the default text. For example,
        // 9 gives "9".
        if (element instanceof Integer) {
            Integer integer = (Integer) element;
            for (int i = 0; i < getChoices().length; i++) {
                if (integer.intValue() == i) {
                    return getChoices()[i];
                }
            }
        }
        return super.getText(element);
    }
}
