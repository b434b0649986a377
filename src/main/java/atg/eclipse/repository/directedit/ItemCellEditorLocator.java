/*
 * Reuses LabelCellEditorLocator unchanged, so the text box is placed over the label given to the
 * constructor.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;

/**
 * Places the text box of a direct edit over the name label of an item descriptor.
 */
public class ItemCellEditorLocator extends LabelCellEditorLocator {

	public ItemCellEditorLocator(Label label) {
		super(label);
	}
}
