/*
 * Sets up a connection property for the sequence property name, defaulting to "seq".
 */
package atg.eclipse.repository.relationship.property;

public class SequencePropertyNameProperty extends ConnectionPropertyImpl {
	
	public SequencePropertyNameProperty() {
		super();
		label = Messages.SequencePropertyNameProperty_SequencePropertyName; 
		defaultValue = "seq"; //$NON-NLS-1$
	}
}
