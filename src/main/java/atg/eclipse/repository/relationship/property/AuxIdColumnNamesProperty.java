/*
 * Sets up a connection property labelled from Messages, with "id" as its default value.
 */
package atg.eclipse.repository.relationship.property;

public class AuxIdColumnNamesProperty extends ConnectionPropertyImpl {
	
	public AuxIdColumnNamesProperty() {
		super();
		label = Messages.AuxIdColumnNamesProperty_AuxiliaryIdColumnNames; 
		defaultValue = "id"; //$NON-NLS-1$
	}
}
