/*
 * Sets up a connection property for the subtype value, defaulting to "value".
 */
package atg.eclipse.repository.relationship.property;

public class SubtypeValueProperty extends ConnectionPropertyImpl {
	
	public SubtypeValueProperty() {
		super();
		label = Messages.SubtypeValueProperty_SubtypeValue; 
		defaultValue = "value"; //$NON-NLS-1$
	}
}
