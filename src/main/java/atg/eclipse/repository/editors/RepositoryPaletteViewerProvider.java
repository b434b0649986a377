/*
 * Adds drag support on top of the standard palette viewer setup; the inherited configuration runs
 * first, so the drag listener is an addition rather than a replacement.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.dnd.DataElementFactory;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;

/**
 * Makes the palette viewer of the repository editor: its entries can also be dragged onto the
 * diagram, where the drop makes the element (see DataElementFactory).
 */
public class RepositoryPaletteViewerProvider extends PaletteViewerProvider {

	public RepositoryPaletteViewerProvider(EditDomain graphicalViewerDomain) {
		super(graphicalViewerDomain);
	}

	protected void configurePaletteViewer(PaletteViewer viewer) {
		super.configurePaletteViewer(viewer);
		// The listener puts the dragged entry's template on TemplateTransfer, which
		// DataEditDropTargetListener on the diagram reads.
		viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
	}
}
