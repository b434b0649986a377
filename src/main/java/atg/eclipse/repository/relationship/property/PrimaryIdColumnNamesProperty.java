/*
 * Sets up a connection property for primary id column names, defaulting to "id".
 */
package atg.eclipse.repository.relationship.property;

public class PrimaryIdColumnNamesProperty extends ConnectionPropertyImpl {
		
	public PrimaryIdColumnNamesProperty() {
		super();
		label = Messages.PrimaryIdColumnNamesProperty_PrimaryIdColumnNames; 
		defaultValue = "id"; //$NON-NLS-1$
	}
}
