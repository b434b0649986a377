/*
 * Sets up a connection property for the foreign property name, defaulting to "linkproperty".
 */
package atg.eclipse.repository.relationship.property;

public class ForeignPropertyNameProperty extends ConnectionPropertyImpl {

	public ForeignPropertyNameProperty() {
		super();
		label = Messages.ForeignPropertyNameProperty_ForeignPropertyName;
		defaultValue = "linkproperty"; //$NON-NLS-1$
	}

}
