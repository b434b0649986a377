/*
 * Reuses LabelCellEditorLocator unchanged, so the direct edit text box is placed over the label
 * passed to the constructor.
 */
package atg.eclipse.repository.directedit;

import org.eclipse.draw2d.Label;

/**
 * Places the text box of a direct edit over the name label of a CreationGroupAclTemplate.
 */
public class CreationGroupAclTemplateCellEditorLocator extends LabelCellEditorLocator {

	public CreationGroupAclTemplateCellEditorLocator(Label label) {
		super(label);
	}
}
