/*
 * Sets up a connection property for the multi component data type, defaulting to "string".
 */
package atg.eclipse.repository.relationship.property;

public class MultiComponentDataTypeProperty extends ConnectionPropertyImpl {
	
	public MultiComponentDataTypeProperty() {
		super();
		label = Messages.MultiComponentDataTypeProperty_MultiComponentDataType; 
		defaultValue = "string"; //$NON-NLS-1$
	}
}
