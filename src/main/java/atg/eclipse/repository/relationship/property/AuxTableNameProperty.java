/*
 * Sets up a connection property labelled from Messages, defaulting to "aux", with editable cleared
 * to false.
 */
package atg.eclipse.repository.relationship.property;

public class AuxTableNameProperty extends ConnectionPropertyImpl {

	public AuxTableNameProperty() {
		super();
		label = Messages.AuxTableNameProperty_AuxTableName; 
		defaultValue = "aux"; //$NON-NLS-1$
		editable = false;
	}

}
