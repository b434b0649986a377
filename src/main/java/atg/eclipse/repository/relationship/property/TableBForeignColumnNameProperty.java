/*
 * Sets up a connection property for table B's foreign column name, defaulting to "foreign".
 */
package atg.eclipse.repository.relationship.property;

public class TableBForeignColumnNameProperty extends ConnectionPropertyImpl {
	
	public TableBForeignColumnNameProperty() {
		super();
		label = Messages.TableBForeignColumnNameProperty_TableBForeignColumnName; 
		defaultValue = "foreign"; //$NON-NLS-1$
	}
}
