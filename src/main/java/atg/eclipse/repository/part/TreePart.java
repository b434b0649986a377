/*
 * Keeps an outline tree item in step with a PropertyAwareObject model. While the part is active it
 * listens to the model, and any property change rebuilds the children and resets the item's text
 * and image.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.PropertyAwareObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * Base of the parts of the editor's outline tree: a tree item shows the model's name and icon
 * and follows the model's changes.
 */
public abstract class TreePart extends AbstractTreeEditPart implements PropertyChangeListener {

	public TreePart(Object model) {
		super(model);
	}

	public void activate() {
		// Listening starts only after the part is active and stops before it deactivates, so
		// events never reach an inactive part; the model must be a PropertyAwareObject, or the
		// cast fails here.
		super.activate();
		((PropertyAwareObject) getModel()).addPropertyChangeListener(this);
	}

	public void deactivate() {
		((PropertyAwareObject) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refreshChildren();
		refreshVisuals();
	}

	protected void refreshVisuals() {
		PropertyAwareObject model = (PropertyAwareObject) getModel();
		String name = model.getName();
		// A null name is shown as empty text, because SWT item text must not be null.
		setWidgetText(name == null ? "" : name); //$NON-NLS-1$
		setWidgetImage(getIcon());
	}

	public PropertyAwareObject getCastedModel() {
		return (PropertyAwareObject) getModel();
	}

	public Image getIcon() {
		return getCastedModel().getIcon();
	}
}
