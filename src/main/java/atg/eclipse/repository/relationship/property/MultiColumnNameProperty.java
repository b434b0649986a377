/*
 * Sets up a connection property for the multi column name, defaulting to "seq_num".
 */
package atg.eclipse.repository.relationship.property;

public class MultiColumnNameProperty extends ConnectionPropertyImpl {
	
	public MultiColumnNameProperty() {
		super();
		label = Messages.MultiColumnNameProperty_MultiColumnName; 
		defaultValue = "seq_num"; //$NON-NLS-1$
	}
}
