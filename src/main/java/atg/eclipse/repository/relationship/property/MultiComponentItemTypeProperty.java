/*
 * Sets up a connection property for the multi component item type, defaulting to "foreignItem".
 */
package atg.eclipse.repository.relationship.property;

public class MultiComponentItemTypeProperty extends ConnectionPropertyImpl {
	
	public MultiComponentItemTypeProperty() {
		super();
		label = Messages.MultiComponentItemTypeProperty_MultiComponentItemType; 
		defaultValue = "foreignItem"; //$NON-NLS-1$
	}
}
