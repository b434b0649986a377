/*
 * Builds the diagram viewer: creates its SWT control under the given parent, installs a
 * ScalableFreeformRootEditPart for zooming and freeform scrolling, RepositoryEditPartFactory to
 * turn model objects into edit parts, and a drop listener for palette templates, then returns it.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.dnd.DataEditDropTargetListener;
import atg.eclipse.repository.part.factory.RepositoryEditPartFactory;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorSite;

/**
 * Makes the graphical viewer of the repository editor: a zoomable freeform diagram whose edit
 * parts come from RepositoryEditPartFactory, which takes drops from the palette.
 */
public class GraphicalViewerCreator {

	private IEditorSite editorSite;

	public GraphicalViewerCreator(IEditorSite editorSite) {
		this.editorSite = editorSite;
	}

	public GraphicalViewer createViewer(Composite parent, RepositoryEditor editor) {
		// A ValidationEnabledGraphicalViewer rather than a plain one, so direct edits in this
		// diagram can get a ValidationMessageHandler from it.
		ValidationEnabledGraphicalViewer viewer = new ValidationEnabledGraphicalViewer(editorSite);
		// Must come before getControl, which has no control to return until this runs.
		viewer.createControl(parent);
		viewer.getControl().setBackground(ColorConstants.listBackground);
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);
		// The root's ZoomManager is published under ZoomManager.class.toString(), the property key
		// GEF's zoom actions and contributions use to find it.
		viewer.setProperty(ZoomManager.class.toString(), root.getZoomManager());
		viewer.setEditPartFactory(new RepositoryEditPartFactory());
		viewer.addDropTargetListener(new DataEditDropTargetListener(viewer));
		return viewer;
	}
}
