/*
 * Column labels for the DSP tag dialog's attribute table, whose rows are Attribute objects.
 */
package atg.eclipse.jsp.dsp;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows an attribute of a DSP tag in the dialog's table: its name in the first column, the value
 * the user gave it in the second.
 */
public class AttributeLabelProvider extends LabelProvider implements ITableLabelProvider
{
  public Image getColumnImage(Object pElement, int pColumnIndex)
  {
    // No column shows an image.
    return null;
  }

  public String getColumnText(Object pElement, int pColumnIndex)
  {
    Attribute item = (Attribute) pElement;
    String text = (pColumnIndex == 0) ? item.getName() : item.getValue();
    // Every column other than 0 gets the value, and a null name or value becomes an empty string.
    return (text == null) ? "" : text;
  }
}
