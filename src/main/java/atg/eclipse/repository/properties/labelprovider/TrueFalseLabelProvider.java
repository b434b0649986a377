package atg.eclipse.repository.properties.labelprovider;

/**
 * Label provider for true/false attribute tag values.
 */
public class TrueFalseLabelProvider extends ChoiceLabelProvider {
    /**
     * Creates a new true/false label provider.
     */
	public TrueFalseLabelProvider() {
		// Index 0 is "true" and index 1 is "false", the reverse of the usual 0/1 boolean mapping.
		String[] choices = { "true", "false" };
		setChoices(choices);
	}

    /**
     * Returns the text representation of the given object
     * 
     * @param element an Integer choice index, or any other object
     * @return the choice label for the index, otherwise the default text
     */
    public String getText(Object element) {
        // Indexes other than 0 or 1, and non-Integer elements, fall back to the default text.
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
