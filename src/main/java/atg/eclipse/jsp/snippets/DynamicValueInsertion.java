/*
 * Supplies snippet text from a DynamicValuePickerDialog opened on the host shell for the current
 * project. Cancelling, or any exception or error thrown while building or running the dialog,
 * yields an empty string; a thrown problem is printed first.
 */
package atg.eclipse.jsp.snippets;

import atg.eclipse.jsp.dialogs.DynamicValuePickerDialog;

import java.beans.IntrospectionException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class DynamicValueInsertion extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host)  {
		try {
			DynamicValuePickerDialog dialog = new DynamicValuePickerDialog(host, getProject());
			
			int retCode = dialog.open();
			
			if (retCode == Window.CANCEL) {
				return "";
			}
			
			// The chosen value is returned unchanged.
			String dynValue = dialog.getDynamicValue();
			
			return dynValue;
		} catch (IntrospectionException ie) {
			ie.printStackTrace();
			return "";
		} catch (Throwable t) {
			t.printStackTrace();
			return "";
		}
	}

}
