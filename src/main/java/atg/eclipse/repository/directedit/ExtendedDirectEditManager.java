/*
 * Seeds the cell editor from the draw2d Label and guards the commit with the stored
 * ICellEditorValidator. The constructor records the label's text, initCellEditor reads it again
 * along with the font and installs the validator, and commit asks isValueValid first, restoring
 * the saved text and bringing the editor down when the check fails.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.widgets.Text;

/**
 * Opens a text box over the name label of an edit part, starting with the label's text and
 * font. The validator checks every change and reports a rejected name to its message handler;
 * a rejected name is never committed.
 */
public class ExtendedDirectEditManager extends DirectEditManager {

	protected Label label;

	protected String originalValue;

	private ICellEditorValidator validator;

	public ExtendedDirectEditManager(GraphicalEditPart source, Class editorType,
			CellEditorLocator locator, Label label, ICellEditorValidator validator) {
		super(source, editorType, locator);
		this.label = label;
		this.originalValue = label.getText();
		this.validator = validator;
	}

	protected void initCellEditor() {
		CellEditor editor = getCellEditor();
		// Read again on every activation, so the text restored after a rejected commit is the
		// label's name when this edit began, not when the manager was built.
		originalValue = label.getText();
		editor.setValue(originalValue);
		Text text = (Text) editor.getControl();
		text.setFont(label.getFont());
		// Selecting everything lets the first keystroke replace the whole name.
		text.selectAll();
		editor.setValidator(validator);
	}

	protected void commit() {
		CellEditor editor = getCellEditor();
		if (editor != null && !editor.isValueValid()) {
			// a rejected name is not applied: the edit ends and the label keeps its name (while
			// the value is invalid the cell editor gives none, which the label was showing)
			label.setText(originalValue);
			bringDown();
			return;
		}
		// A valid value takes the inherited commit path unchanged.
		super.commit();
	}
}
