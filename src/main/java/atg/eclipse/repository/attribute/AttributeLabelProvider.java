/*
 * Feeds a two-column table of Attribute rows: column 0 gets the name and every other index the
 * value, a null text shows as an empty string, and no column ever has an image.
 */
package atg.eclipse.repository.attribute;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows an attribute in the attribute view's table: its name in the first column, its value
 * in the second.
 */
public class AttributeLabelProvider extends LabelProvider implements ITableLabelProvider {

    public String getColumnText(Object element, int columnIndex) {
        Attribute attribute = (Attribute) element;
        String text = columnIndex == 0 ? attribute.getName() : attribute.getValue();
        return text == null ? "" : text; //$NON-NLS-1$
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }
}
