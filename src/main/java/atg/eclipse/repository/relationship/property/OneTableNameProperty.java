/*
 * Sets up a one table name property defaulting to "one", with editable cleared to false.
 */
package atg.eclipse.repository.relationship.property;

public class OneTableNameProperty extends ConnectionPropertyImpl {
		
	public OneTableNameProperty() {
		super();
		label = Messages.OneTableNameProperty_OneTableName; 
		defaultValue = "one"; //$NON-NLS-1$
		editable = false;
	}
	
}
