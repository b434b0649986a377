/*
 * Sets up a connection property for id column names, defaulting to "id".
 */
package atg.eclipse.repository.relationship.property;

public class IdColumnNamesProperty extends ConnectionPropertyImpl {
	
	public IdColumnNamesProperty() {
		super();
		label = Messages.IdColumnNamesProperty_IdColumnNames; 
		defaultValue = "id"; //$NON-NLS-1$
	}
}
