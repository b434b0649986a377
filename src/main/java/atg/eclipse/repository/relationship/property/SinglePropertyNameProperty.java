/*
 * Sets up a connection property for the single property name, defaulting to "single".
 */
package atg.eclipse.repository.relationship.property;

public class SinglePropertyNameProperty extends ConnectionPropertyImpl {
	
	public SinglePropertyNameProperty() {
		super();
		label = Messages.SinglePropertyNameProperty_SinglePropertyName; 
		defaultValue = "single"; //$NON-NLS-1$
	}
}
