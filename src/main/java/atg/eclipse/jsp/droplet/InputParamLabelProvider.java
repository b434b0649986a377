/*
 * Column labels for the droplet dialog's parameter table, whose rows are Param objects.
 */
package atg.eclipse.jsp.droplet;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows an input parameter of a droplet in the dialog's table: its name in the first column, the value
 * the user gave it in the second.
 */
public class InputParamLabelProvider extends LabelProvider implements ITableLabelProvider
{
  public Image getColumnImage(Object pElement, int pColumnIndex)
  {
    // No column shows an image.
    return null;
  }

  public String getColumnText(Object pElement, int pColumnIndex)
  {
    Param item = (Param) pElement;
    // Every column other than 0 shows the value, so extra columns would repeat it. A null name or
    // value becomes an empty cell.
    String text = (pColumnIndex == 0) ? item.getName() : item.getValue();
    return (text == null) ? "" : text;
  }
}
