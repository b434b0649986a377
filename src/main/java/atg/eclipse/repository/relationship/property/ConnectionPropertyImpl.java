/*
 * Holds one labeled string value for a connection. All three strings start as empty strings rather
 * than null, so the getters and toString work before anything is set.
 */
package atg.eclipse.repository.relationship.property;

import atg.eclipse.repository.relationship.IConnectionProperty;

/**
 * One value that the relationship dialog shows for a connection: its label, the value that the
 * editor providers fill in (or the default they fall back on) and whether the user may change
 * it. Subclasses set label, defaultValue and, where the value is only shown, editable.
 */
public class ConnectionPropertyImpl implements IConnectionProperty {

	protected String label = ""; //$NON-NLS-1$

	protected String defaultValue = ""; //$NON-NLS-1$

	protected String value = ""; //$NON-NLS-1$

	/**
	 * Starts as true and has no setter, so only subclasses can make a property read-only.
	 */
	protected boolean editable = true;

	public ConnectionPropertyImpl() {
	}

	public String getLabel() {
		return label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The only public mutator; label and defaultValue can be set only through the protected
	 * fields.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * For example, label "name" and value "x" give "name=x".
	 */
	public String toString() {
		return label + "=" + value; //$NON-NLS-1$
	}
}
