/*
 * A labeled string value with a default value, a settable current value and an editable flag.
 */
package atg.eclipse.repository.relationship;

public interface IConnectionProperty {
	public String getLabel();

	public String getDefaultValue();

	public String getValue();

	public void setValue(String value);

	public boolean isEditable();

}
