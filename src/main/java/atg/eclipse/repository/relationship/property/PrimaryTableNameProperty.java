/*
 * Sets up a connection property for the primary table name, defaulting to "primarytable".
 */
package atg.eclipse.repository.relationship.property;

public class PrimaryTableNameProperty extends ConnectionPropertyImpl {

	public PrimaryTableNameProperty() {
		super();
		label = Messages.PrimaryTableNameProperty_PrimaryTableName;
		defaultValue = "primarytable"; //$NON-NLS-1$
	}
}
