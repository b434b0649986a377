/*
 * Sets up a connection property for the multi table A name, defaulting to "multiA".
 */
package atg.eclipse.repository.relationship.property;

public class TableAMultiNameProperty extends ConnectionPropertyImpl {
	
	public TableAMultiNameProperty() {
		super();
		label = Messages.TableAMultiNameProperty_MultiTableA; 
		defaultValue = "multiA"; //$NON-NLS-1$
	}
	
}
