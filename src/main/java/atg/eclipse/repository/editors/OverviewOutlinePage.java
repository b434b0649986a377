/*
 * Draws a scaled copy of the editor's diagram on its own canvas through a ScrollableThumbnail
 * bound to the root edit part's viewport. getControl returns null until createControl has run, and
 * dispose deactivates the thumbnail so it stops following the viewport. The selection methods
 * satisfy IContentOutlinePage only: listeners are ignored and the selection is always empty.
 */
package atg.eclipse.repository.editors;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * An outline page that shows the whole repository diagram in small, with the visible part of
 * the editor marked; dragging the mark scrolls the editor.
 */
public class OverviewOutlinePage extends Page implements IContentOutlinePage {

	private Canvas overview;

	private ScalableFreeformRootEditPart rootEditPart;

	private ScrollableThumbnail thumbnail;

	public OverviewOutlinePage(ScalableFreeformRootEditPart rootEditPart) {
		this.rootEditPart = rootEditPart;
	}

	public void createControl(Composite parent) {
		overview = new Canvas(parent, SWT.NONE);
		// The LightweightSystem hosts draw2d figures on the plain SWT canvas; without it the
		// thumbnail has nowhere to paint.
		LightweightSystem lws = new LightweightSystem(overview);
		// The cast holds because a ScalableFreeformRootEditPart's figure is a viewport; the
		// thumbnail reads its view location and size to place the mark.
		thumbnail = new ScrollableThumbnail((Viewport) rootEditPart.getFigure());
		thumbnail.setBorder(new MarginBorder(3));
		// Only the printable layers are drawn, so handles and drag feedback stay out of the
		// thumbnail.
		thumbnail.setSource(rootEditPart.getLayer(LayerConstants.PRINTABLE_LAYERS));
		lws.setContents(thumbnail);
	}

	public void dispose() {
		// The null check covers a page disposed before createControl ran or disposed twice.
		if (thumbnail != null) {
			thumbnail.deactivate();
			thumbnail = null;
		}
		super.dispose();
	}

	public Control getControl() {
		return overview;
	}

	public void setFocus() {
		if (getControl() != null) {
			getControl().setFocus();
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// the overview has no selection of its own
	}

	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		// the overview has no selection of its own
	}

	public void setSelection(ISelection selection) {
		// the overview has no selection of its own
	}
}
