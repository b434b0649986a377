/*
 * Labels the two table columns for IDescribableCommand rows. Column 0 shows the command's element
 * name, and column 1 shows its execution plan description. It provides no images.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.model.Item;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CmdLabelProvider extends LabelProvider implements ITableLabelProvider {

	public CmdLabelProvider() {
		super();
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 *      int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Any column index other than 0 or 1 gets this empty string.
		String result = ""; //$NON-NLS-1$

		IDescribableCommand cmd = (IDescribableCommand) element;

		switch (columnIndex) {
		case 0: // Name column
			// Elements that are not Items are qualified with their parent's name. For example, an
			// element "title" under parent "book" shows as "book.title", while an Item named
			// "book" shows as "book".
			if (!(cmd.getElement() instanceof Item)) {
				result = cmd.getElement().getParent().getName() + "."; //$NON-NLS-1$
			}
			result = result + cmd.getElement().getName();
			break;
		case 1: // Execution plan column
			result = cmd.getExecutionPlanDescription();
			break;
		}

		return result;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
	 *      int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// No column has an icon.
		return null;
	}
}
