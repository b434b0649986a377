/*
 * Sets up a connection property for the single property column name, defaulting to "sub".
 */
package atg.eclipse.repository.relationship.property;

public class SinglePropertyColumnNameProperty extends ConnectionPropertyImpl {
	
	public SinglePropertyColumnNameProperty() {
		super();
		label = Messages.SinglePropertyColumnNameProperty_SinglePropertyColumnName;
		defaultValue = "sub"; //$NON-NLS-1$
	}
}
