/*
 * Supplies snippet text from an ImportBeanPickerDialog opened on the host shell for the current
 * project. Cancelling yields an empty string, and so does any IntrospectionException or other
 * Throwable raised while building or running the dialog, after its stack trace is printed.
 */
package atg.eclipse.jsp.snippets;

import atg.eclipse.jsp.dialogs.ImportBeanPickerDialog;

import java.beans.IntrospectionException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ImportBeanInsertion extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
	    // Writes a trace line to standard output on every call.
	    System.out.println("inside ImportBeanInsertion.getInsertString");
	    try {
			ImportBeanPickerDialog dialog = new ImportBeanPickerDialog(host, getProject());
			int retCode = dialog.open();
			
			if (retCode == Window.CANCEL) {
				return "";
			}
			
			// The chosen value is returned unchanged.
			String beanValue = dialog.getImportBeanValue();
			
			return beanValue;
			
	    } catch (IntrospectionException ie) {
	        ie.printStackTrace();	        
	        return "";
	    } catch (Throwable t) {
	        t.printStackTrace();	        
	        return "";
	    }
	}

}
