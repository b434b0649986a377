/*
 * Fits the comment's SWT Text so that its text area, not its outer edge, lines up with the comment
 * figure's client area in absolute coordinates.
 */
package atg.eclipse.repository.directedit;

import atg.eclipse.repository.figures.CommentFigure;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Places the text box of a comment edit over the whole comment figure.
 */
public class CommentCellEditorLocator implements CellEditorLocator {

	private CommentFigure comment;

	public CommentCellEditorLocator(CommentFigure comment) {
		this.comment = comment;
	}

	public void relocate(CellEditor celleditor) {
		Text text = (Text) celleditor.getControl();
		Rectangle rect = comment.getClientArea().getCopy();
		comment.translateToAbsolute(rect);
		// computeTrim on an empty client rectangle yields just the border the Text adds; moving by
		// trim.x, trim.y and growing by trim.width, trim.height puts that border outside the
		// client area.
		org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
		rect.translate(trim.x, trim.y);
		rect.width += trim.width;
		rect.height += trim.height;
		text.setBounds(rect.x, rect.y, rect.width, rect.height);
	}
}
