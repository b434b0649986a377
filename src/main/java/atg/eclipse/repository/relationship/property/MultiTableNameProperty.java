/*
 * Sets up a multi table name property defaulting to "one", with editable cleared to false.
 */
package atg.eclipse.repository.relationship.property;

public class MultiTableNameProperty extends ConnectionPropertyImpl {
	
	public MultiTableNameProperty() {
		super();
		label = Messages.MultiTableNameProperty_MultiTableName; 
		defaultValue = "one"; //$NON-NLS-1$
		editable = false;
	}
}
