/*
 * Sets up a connection property for the sequence column name, defaulting to "seq".
 */
package atg.eclipse.repository.relationship.property;

public class SequenceColumnNameProperty extends ConnectionPropertyImpl {
	
	public SequenceColumnNameProperty() {
		super();
		label = Messages.SequenceColumnNameProperty_SequenceColumnName; 
		defaultValue = "seq"; //$NON-NLS-1$
	}
}
