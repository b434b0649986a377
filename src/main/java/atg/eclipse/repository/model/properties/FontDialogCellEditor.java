/*
 * A table cell editor whose button opens the font dialog, seeding it from the cell's current
 * string and returning the chosen font as a string.
 */
package atg.eclipse.repository.model.properties;

import atg.eclipse.repository.RepEditorPlugin;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;

public class FontDialogCellEditor extends DialogCellEditor {
  protected static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/model/properties/FontDialogCellEditor.java#1 $$Change: 735822 $";
  
  protected FontDialogCellEditor(Composite parent) {
	super(parent);
  }

  /**
   * Opens the dialog and returns the string.
   */
  protected Object openDialogBox(Control cellEditorWindow) {
    	
	FontDialog ftDialog = new FontDialog(RepEditorPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell());
    String value = (String) getValue();
    // A null or empty value leaves the dialog at its default font; any other value must be a
    // string FontData(String) accepts, such as one produced by toString below.
    if (value != null && value.length() > 0) {
      ftDialog.setFontList(new FontData[] { new FontData(value) });
    }
    // open returns null on cancel, and the old value is then returned unchanged.
    FontData fData = ftDialog.open();
    if (fData != null) {
      value = fData.toString();
    }
    return value;
  }
}
