/*
 * Sets up a foreign table name property defaulting to "foreign", with editable cleared to false.
 */
package atg.eclipse.repository.relationship.property;

public class ForeignTableNameProperty extends ConnectionPropertyImpl {
		
	public ForeignTableNameProperty() {
		super();
		label = Messages.ForeignTableNameProperty_ForeignTableName; 
		defaultValue = "foreign"; //$NON-NLS-1$
		editable = false;
	}
	
}
