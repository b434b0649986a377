/*
 * Sets up a connection property for the table A name, defaulting to "tableA".
 */
package atg.eclipse.repository.relationship.property;

public class TableANameProperty extends ConnectionPropertyImpl {
	
	public TableANameProperty() {
		super();
		label = Messages.TableANameProperty_TableAName; 
		defaultValue = "tableA"; //$NON-NLS-1$
	}
}
