package atg.eclipse.repository.properties.labelprovider;

/**
 * Label provider for PropertyCacheMode attribute tag values.
 */
public class PropertyCacheModeLabelProvider extends ChoiceLabelProvider {
    /**
     * Creates a new property cache mode label provider.
     */
	public PropertyCacheModeLabelProvider() {
		// Index 0 is "disabled" and 1 is "inherit"; the order fixes which stored index means which
		// mode.
		String[] choices = {
			"disabled", "inherit"};
		setChoices(choices);   
	}

    /**
     * Returns the text representation of the given object
     * 
     * @param element an Integer choice index, or any other object
     * @return the choice label for the index, otherwise the default text
     */
    public String getText(Object element) {
        // Indexes other than 0 or 1, and non-Integer elements, fall back to the default text. For
        // example, 2 gives "2".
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
