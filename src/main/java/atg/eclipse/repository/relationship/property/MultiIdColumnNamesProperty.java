/*
 * Sets up a connection property for multi table id column names, defaulting to "id".
 */
package atg.eclipse.repository.relationship.property;

public class MultiIdColumnNamesProperty extends ConnectionPropertyImpl {
	
	public MultiIdColumnNamesProperty() {
		super();
		label = Messages.MultiIdColumnNamesProperty_MultiTableIdColumnNames; 
		defaultValue = "id"; //$NON-NLS-1$
	}
}
