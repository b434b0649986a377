package atg.eclipse.repository.properties.labelprovider;

/**
 * Label provider for DataType attribute tag values.
 */
public class DataTypeLabelProvider extends ChoiceLabelProvider {
    /**
     * Creates a new data type label provider.
     */
	public DataTypeLabelProvider() {
		// Position is the stored index: 0 is "string", 4 is "int", 16 is "map". Inserting an entry
		// shifts every later index.
		String[] choices = {
				"string",
				"big string",
				"enumerated",
				"boolean",
				"int",
				"short",
				"long",
				"float",
				"double",
				"byte",
				"binary",
				"date",
				"timestamp",
				"array",
				"set",
				"list",
				"map"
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
        // Indexes outside 0 to 16, and non-Integer elements, fall back to the default text.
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
