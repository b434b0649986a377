/*
 * Sets up a connection property for the foreign key property name, defaulting to "id".
 */
package atg.eclipse.repository.relationship.property;

public class ForeignKeyPropertyNameProperty extends ConnectionPropertyImpl {

	public ForeignKeyPropertyNameProperty() {
		super();
		label = Messages.ForeignKeyPropertyNameProperty_ForeignKeyPropertyName; 
		defaultValue = "id"; //$NON-NLS-1$
	}

}
