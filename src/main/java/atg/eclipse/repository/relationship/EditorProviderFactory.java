/*
 * Chooses an IConnectionEditorProvider for a GEF edit part from the runtime type of its model:
 * one-to-one, inheritance, one-to-many or many-to-many connection. It throws for any other model.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.PropertyAwareObject;

import org.eclipse.gef.EditPart;

public class EditorProviderFactory {

	public IConnectionEditorProvider getProvider(EditPart part) {

		IConnectionEditorProvider controller = null;

		// The model must be a PropertyAwareObject, or this cast throws ClassCastException.
		PropertyAwareObject model = (PropertyAwareObject) part.getModel();
		// The checks run in this order, so if a model matches more than one type, the first match
		// wins.
		if (model instanceof OneToOneConnection) {
			controller = new OneToOneEditorProvider((OneToOneConnection) model);
		} else if (model instanceof InheritanceConnection) {
			controller = new InheritanceEditorProvider((InheritanceConnection) model);
		} else if (model instanceof OneToManyConnection) {
			controller = new OneToManyEditorProvider((OneToManyConnection) model);
		} else if (model instanceof ManyToManyConnection) {
			controller = new ManyToManyEditorProvider((ManyToManyConnection) model);
		} else {
			// Any other model type fails here with the model's toString in the message.
			throw new RuntimeException("Can't create EditorProvider for model element: " + model.toString());
		}
		return controller;
	}
}
