/*
 * Sets up a connection property for table B's foreign property name, defaulting to "foreignB".
 */
package atg.eclipse.repository.relationship.property;

public class TableBForeignPropertyNameProperty extends ConnectionPropertyImpl {
	
	public TableBForeignPropertyNameProperty() {
		super();
		label = Messages.TableBForeignPropertyNameProperty_TableBForeignPropertyName; 
		defaultValue = "foreignB"; //$NON-NLS-1$
	}
}
