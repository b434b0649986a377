/*
 * Sets up a connection property for the table B name, defaulting to "tableB".
 */
package atg.eclipse.repository.relationship.property;

public class TableBNameProperty extends ConnectionPropertyImpl {
	
	public TableBNameProperty() {
		super();
		label = Messages.TableBNameProperty_TableBName; 
		defaultValue = "tableB"; //$NON-NLS-1$
	}
}
