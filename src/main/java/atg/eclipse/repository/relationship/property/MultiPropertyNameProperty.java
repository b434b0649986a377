/*
 * Sets up a connection property for the multi property name, defaulting to "multi".
 */
package atg.eclipse.repository.relationship.property;

public class MultiPropertyNameProperty extends ConnectionPropertyImpl {
	
	public MultiPropertyNameProperty() {
		super();
		label = Messages.MultiPropertyNameProperty_MultiPropertyName; 
		defaultValue = "multi"; //$NON-NLS-1$
	}
}
