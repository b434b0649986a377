/*
 * Sets up a connection property for the multi property column name, defaulting to "sub".
 */
package atg.eclipse.repository.relationship.property;

public class MultiPropertyColumnNameProperty extends ConnectionPropertyImpl {
	
	public MultiPropertyColumnNameProperty() {
		super();
		label = Messages.MultiPropertyColumnNameProperty_MultiPropertyColumnName; 
		defaultValue = "sub"; //$NON-NLS-1$
	}
}
