/*
 * Positions the SWT Text of a direct edit from the label's text bounds in absolute coordinates.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

/**
 * Places the text box of a direct edit over the text of a label, at least as wide as the text
 * the user has typed so far.
 */
public class LabelCellEditorLocator implements CellEditorLocator {

	private Label label;

	public LabelCellEditorLocator(Label label) {
		this.label = label;
	}

	public void relocate(CellEditor celleditor) {
		Text text = (Text) celleditor.getControl();
		Rectangle rect = label.getTextBounds().getCopy();
		label.translateToAbsolute(rect);
		Point pref = text.computeSize(-1, -1);
		// Bounds start one pixel up and left of the text and add one pixel: text bounds 40x12 at
		// (100,50) with a preferred size of 60x15 give (99,49,61,16), so the box grows as typed
		// text outgrows the label.
		text.setBounds(rect.x - 1, rect.y - 1, Math.max(pref.x, rect.width) + 1, Math.max(pref.y, rect.height) + 1);
	}

	protected Label getLabel() {
		return label;
	}
}
