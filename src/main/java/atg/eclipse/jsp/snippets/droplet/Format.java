/*
 * Opens a DropletDialog for the Format droplet, passing format and locale as inputs, output as the
 * only open parameter and message as the only output. Returns the dialog's value, or an empty
 * string on cancel or error.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class Format extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/Format";
					

			List inputParams = new ArrayList();
			inputParams.add("format");
			inputParams.add("locale");
			
			List openParams = new ArrayList();
			openParams.add("output");
					
			List outputParams = new ArrayList();
			outputParams.add("message");
			
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams,
					outputParams);
			int retCode = dialog.open();
			
			if (retCode == Dialog.CANCEL) return "";
			
			return dialog.getValue();
			
		} catch (IntrospectionException e) {
			
			e.printStackTrace();
			
			return "";
			
		} catch (Throwable e) {
			
			// Throwable catches anything the IntrospectionException clause above did not, so no
			// exception leaves this method.
			e.printStackTrace();
		
			return "";
		}
		
	}

}
