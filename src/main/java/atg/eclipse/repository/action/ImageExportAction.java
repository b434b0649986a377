/*
 * Lets the user pick a file, then renders the viewer's printable layers into an off-screen SWT
 * image and writes it out. run handles the dialog and any errors, then delegates to exportImage.
 * exportImage creates, paints, saves and disposes the image, and formatFor picks the encoder from
 * the chosen file name.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.editors.RepositoryEditor;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;

/**
 * Saves the repository diagram, as drawn in the editor, to an image file (PNG, JPEG or BMP, by
 * the extension the user picks).
 */
public class ImageExportAction extends Action {

	private IEditorPart mEditor;

	public ImageExportAction(IEditorPart pEditor) {
		mEditor = pEditor;
	}

	/**
	 * Repoints the action at another editor, so one instance can follow the active one.
	 */
	public void setActiveEditor(IEditorPart pEditor) {
		mEditor = pEditor;
	}

	public void run() {
		// Any other editor, or none at all, makes run do nothing.
		if (!(mEditor instanceof RepositoryEditor)) {
			return;
		}
		Shell shell = mEditor.getSite().getShell();
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.png", "*.jpg", "*.bmp" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String fileName = dialog.open();
		// Null means the user cancelled the dialog.
		if (fileName == null) {
			return;
		}
		try {
			exportImage(((RepositoryEditor) mEditor).getGraphicalViewer(), fileName);
		} catch (Exception e) {
			// Any failure during export, including a failed save, is shown in an error dialog with
			// the exception message instead of being thrown.
			MessageDialog.openError(shell, RepositoryEditorMessages.ImageExportAction_CouldNotSaveEditorContents,
					RepositoryEditorMessages.ImageExportAction_SaveError + "\n" + e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Paints the printable layers of the viewer into an image and writes it to pFileName.
	 */
	public static void exportImage(GraphicalViewer pViewer, String pFileName) {
		LayerManager layers = (LayerManager) pViewer.getEditPartRegistry().get(LayerManager.ID);
		IFigure figure = layers.getLayer(LayerConstants.PRINTABLE_LAYERS);
		Rectangle bounds = figure.getBounds();
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		// SWT cannot create a zero-sized image, so an empty diagram with 0x0 bounds becomes a 1x1
		// image.
		Image image = new Image(display, Math.max(1, bounds.width), Math.max(1, bounds.height));
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		try {
			// Shifts painting so the figure's top-left corner lands at pixel (0,0); for example,
			// bounds at (40, 25) are drawn shifted by (-40, -25).
			graphics.translate(-bounds.x, -bounds.y);
			figure.paint(graphics);
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(pFileName, formatFor(pFileName));
		} finally {
			// Disposed in reverse order of creation, even when saving throws.
			graphics.dispose();
			gc.dispose();
			image.dispose();
		}
	}

	private static int formatFor(String pFileName) {
		// Lower-cased so the match ignores case: "Diagram.JPEG" is saved as JPEG, and a name with
		// no known extension falls through to PNG.
		String name = pFileName.toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) { //$NON-NLS-1$ //$NON-NLS-2$
			return SWT.IMAGE_JPEG;
		}
		if (name.endsWith(".bmp")) { //$NON-NLS-1$
			return SWT.IMAGE_BMP;
		}
		return SWT.IMAGE_PNG;
	}
}
