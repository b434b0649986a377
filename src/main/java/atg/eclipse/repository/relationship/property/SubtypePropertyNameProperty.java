/*
 * Sets up a connection property for the subtype property name, defaulting to "type".
 */
package atg.eclipse.repository.relationship.property;

public class SubtypePropertyNameProperty extends ConnectionPropertyImpl {
	
	public SubtypePropertyNameProperty() {
		super();
		label = Messages.SubtypePropertyNameProperty_SubtypeName; 
		defaultValue = "type"; //$NON-NLS-1$
	}
}
