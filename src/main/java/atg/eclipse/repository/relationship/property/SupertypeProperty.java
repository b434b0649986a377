/*
 * Sets up a supertype property defaulting to "parent", with editable cleared to false.
 */
package atg.eclipse.repository.relationship.property;

public class SupertypeProperty extends ConnectionPropertyImpl {
		
	public SupertypeProperty() {
		super();
		label = Messages.SupertypeProperty_SupertypeName; 
		defaultValue = "parent"; //$NON-NLS-1$
		editable = false;
	}
	
}
