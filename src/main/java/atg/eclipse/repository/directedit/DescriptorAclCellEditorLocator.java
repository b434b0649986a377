/*
 * Reuses LabelCellEditorLocator unchanged, so the text box is placed over the label given to the
 * constructor.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;

/**
 * Places the text box of a direct edit over the name label of a DescriptorAcl.
 */
public class DescriptorAclCellEditorLocator extends LabelCellEditorLocator {

	public DescriptorAclCellEditorLocator(Label label) {
		super(label);
	}
}
