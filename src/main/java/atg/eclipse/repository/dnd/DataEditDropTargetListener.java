/*
 * A dropped template that already is a CreationFactory is used directly; any other is cast to
 * Class and wrapped in a DataElementFactory, so a template of another type fails with
 * ClassCastException.
 */
package atg.eclipse.repository.dnd;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Lets palette entries be dropped on a viewer: the dragged template is the class of the
 * element to make.
 */
public class DataEditDropTargetListener extends TemplateTransferDropTargetListener {

	public DataEditDropTargetListener(EditPartViewer viewer) {
		super(viewer);
	}

	protected CreationFactory getFactory(Object template) {
		if (template instanceof CreationFactory) {
			return (CreationFactory) template;
		}
		return new DataElementFactory((Class) template);
	}
}
