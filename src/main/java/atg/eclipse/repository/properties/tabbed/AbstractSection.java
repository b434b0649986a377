/*
 * Resolves each new selection to a single model element, which subclasses read through getElement.
 * getElement is null until setInput has run, and after that it is replaced on every new selection.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.model.PropertyAwareObject;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;

/**
 * Base of the repository editor's property sections: the section works on the model element
 * of the edit part selected in the editor.
 */
public abstract class AbstractSection extends AbstractPropertySection {

	/**
	 * Replaced on each setInput and never cleared.
	 */
	private PropertyAwareObject element;

	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Only the first element of a multi-selection is used. The assertions throw when the
		// selection is not structured or when its element, after unwrapping, is not a
		// PropertyAwareObject.
		Assert.isTrue(selection instanceof IStructuredSelection);
		Object input = ((IStructuredSelection) selection).getFirstElement();
		if (input instanceof EditPart) {
			// An element that is not an edit part is used as it is, so a selection that already
			// holds the model element also works.
			input = ((EditPart) input).getModel();
		}
		Assert.isTrue(input instanceof PropertyAwareObject);
		this.element = (PropertyAwareObject) input;
	}

	protected PropertyAwareObject getElement() {
		return element;
	}
}
