/*
 * Edits comment text in place with a DirectEditManager that builds its own TextCellEditor
 * (multi-line, wrapping, vertically scrolled), which is why no editor type is passed to the
 * superclass. initCellEditor casts the edit part's figure to CommentFigure and copies its text and
 * font into the box; no validator is installed here.
 */
package atg.eclipse.repository.directedit;

import atg.eclipse.repository.figures.CommentFigure;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the text of a comment in place, in a multi-line, wrapping text box over the comment.
 */
public class CommentEditManager extends DirectEditManager {

	public CommentEditManager(GraphicalEditPart source, CellEditorLocator locator) {
		super(source, null, locator);
	}

	protected CellEditor createCellEditorOn(Composite composite) {
		return new TextCellEditor(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
	}

	protected void initCellEditor() {
		CommentFigure figure = (CommentFigure) getEditPart().getFigure();
		getCellEditor().setValue(figure.getText());
		Text text = (Text) getCellEditor().getControl();
		text.setFont(figure.getFont());
	}
}
