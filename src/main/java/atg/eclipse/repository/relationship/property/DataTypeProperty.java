/*
 * Sets up a connection property labelled from Messages whose default value is "set".
 */
package atg.eclipse.repository.relationship.property;

public class DataTypeProperty extends ConnectionPropertyImpl {
	
	public DataTypeProperty() {
		super();
		label = Messages.DataTypeProperty_MultiType; 
		defaultValue = "set"; //$NON-NLS-1$
	}
}
