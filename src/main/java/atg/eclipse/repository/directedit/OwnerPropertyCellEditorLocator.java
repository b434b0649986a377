/*
 * Reuses LabelCellEditorLocator unchanged, so the text box is placed over the label given to the
 * constructor.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;

/**
 * Places the text box of a direct edit over the name label of an owner-property.
 */
public class OwnerPropertyCellEditorLocator extends LabelCellEditorLocator {

	public OwnerPropertyCellEditorLocator(Label label) {
		super(label);
	}
}
