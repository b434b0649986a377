/*
 * Reuses LabelCellEditorLocator unchanged, so the text box is placed over the label passed to the
 * constructor.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;

/**
 * Places the text box of a direct edit over the name label of a CreationBaseAcl.
 */
public class CreationBaseAclCellEditorLocator extends LabelCellEditorLocator {

	public CreationBaseAclCellEditorLocator(Label label) {
		super(label);
	}
}
