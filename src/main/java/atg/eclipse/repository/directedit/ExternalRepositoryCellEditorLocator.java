/*
 * Reuses LabelCellEditorLocator unchanged, so the direct edit text box is placed over the label
 * given to the constructor.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;

/**
 * Places the text box of a direct edit over the name label of an external repository.
 */
public class ExternalRepositoryCellEditorLocator extends LabelCellEditorLocator {

	public ExternalRepositoryCellEditorLocator(Label label) {
		super(label);
	}
}
