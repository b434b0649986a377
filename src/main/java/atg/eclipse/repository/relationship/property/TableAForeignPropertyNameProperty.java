/*
 * Sets up a connection property for table A's foreign property name, defaulting to "foreignA".
 */
package atg.eclipse.repository.relationship.property;

public class TableAForeignPropertyNameProperty extends ConnectionPropertyImpl {
	
	public TableAForeignPropertyNameProperty() {
		super();
		label = Messages.TableAForeignPropertyNameProperty_TableAForeignPropertyName; 
		defaultValue = "foreignA"; //$NON-NLS-1$
	}
}
