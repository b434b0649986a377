package atg.ui.common;

public class LabeledValue {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/LabeledValue.java#2 $$Change: 768621 $";

	/**
	 * toString returns this value when no label is set.
	 */
	public static final String NULL_VALUE = "";

	//-------------------------------------
	//  Instance variables
	//-------------------------------------
	private Object mValue;
	private String mLabel;

	//-------------------------------------
	//  Constructors
	//-------------------------------------
	/**
	 * Creates an empty LabeledValue
	 */
	public LabeledValue() {}

	/**
	 * Creates a LabeledValue with the specified value and label
	 */
	public LabeledValue(Object pValue, String pLabel) {
	    mValue = pValue;
	    mLabel = pLabel;
	}

	/**
	 * Creates a LabeledValue with the specified value and a null label
	 */
	public LabeledValue(Object pValue) {
	    mValue = pValue;
	}

	/**
	 * Returns the label, or an empty string if there is none
	 */
	public String toString() {
	    // The label, not the value, is what combo boxes and lists display.
	    return getLabel() == null ? NULL_VALUE : getLabel();
	}

	/**
	 * Compares by value; a non-LabeledValue object is compared
	 * against the string form of the value
	 */
	public boolean equals(Object pObject) {
	    // LabeledValues compare by value alone, ignoring labels. Any other object is compared with
	    // the value's string form, so a LabeledValue holding Integer 5 equals the string "5".
	    if (this == pObject) {
			return true;
		}
	    if (pObject instanceof LabeledValue) {
            	if ( getValue() == null)
            		return ((LabeledValue)pObject).getValue() == null;
            	else
			return getValue().equals(((LabeledValue)pObject).getValue());
	    }
		if (getValue() == null || pObject == null) 
		    return (getValue() == pObject);
		else
			return getValue().toString().equals(pObject.toString());
	}

	//-------------------------------------
	//  Instance Methods
	//-------------------------------------

	/**
	 * Returns the value
	 */
	public Object getValue() {
		return mValue;
	}

	/**
	 * Sets the value
	 */
	public void setValue(Object pValue) {
		mValue = pValue;
	}

	/**
	 * Sets the label
	 */
	public void setLabel(String pLabel) {
		mLabel = pLabel;
	}

	/**
	 * Returns the label
	 */
	public String getLabel() {
		return mLabel;
	}
}
