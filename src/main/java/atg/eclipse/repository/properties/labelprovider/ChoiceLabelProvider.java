package atg.eclipse.repository.properties.labelprovider;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A label provider that only provides labels for a specified set
 * of valid choices, and provides a mapping between the index
 * of a choice, and its human-readable label.
 */
public class ChoiceLabelProvider extends LabelProvider {
    
	/**
	 * Two blank entries stay in place until a subclass calls setChoices.
	 */
	public String[] mChoices = { " ", " " };

	public String getValueFromIndex(int i) {
		// There is no range check, so an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return mChoices[i];
	}
    
    public Integer getIndexFromValue(String pValue) {
        // An unknown value gives 0, the same as the first choice. A duplicate gives its last
        // position, and a null value throws NullPointerException.
        int index = 0;
        for (int i = 0; i < mChoices.length; i++) {
            if (pValue.equals(mChoices[i])) {
                index = i;
            }
        }
        return new Integer(index);
    }

    public String[] getChoices() {
        return mChoices;
    }

    public void setChoices(String[] pChoices) {
        // The array reference is kept as given, so later changes to it show up here.
        mChoices = pChoices;
    }
}
