/*
 * Sets up a connection property for the multi table B name, defaulting to "multiB".
 */
package atg.eclipse.repository.relationship.property;

public class TableBMultiNameProperty extends ConnectionPropertyImpl {
	
	public TableBMultiNameProperty() {
		super();
		label = Messages.TableBMultiNameProperty_MultiTableB; 
		defaultValue = "multiB"; //$NON-NLS-1$
	}
	
}
