package atg.eclipse.repository.properties.labelprovider;

/**
 * Label provider for Type attribute tag values.
 */
public class TypeLabelProvider extends ChoiceLabelProvider {
    /**
     * Creates a new type label provider.
     */
	public TypeLabelProvider() {
		// Index 0 is "primary", 1 is "auxiliary" and 2 is "multi"; reordering changes how stored
		// indexes read.
		String[] choices = { "primary", "auxiliary", "multi" };
		setChoices(choices);
	}

    /**
     * Returns the text representation of the given object
     * 
     * @param element an Integer choice index, or any other object
     * @return the choice label for the index, otherwise the default text
     */
    public String getText(Object element) {
        // Indexes outside 0 to 2, and non-Integer elements, fall back to the default text.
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
