/*
 * Sets up a connection property for table A's foreign column name, defaulting to "foreign".
 */
package atg.eclipse.repository.relationship.property;

public class TableAForeignColumnNameProperty extends ConnectionPropertyImpl {
	
	public TableAForeignColumnNameProperty() {
		super();
		label = Messages.TableAForeignColumnNameProperty_TableAForeignColumnName; 
		defaultValue = "foreign"; //$NON-NLS-1$
	}
}
