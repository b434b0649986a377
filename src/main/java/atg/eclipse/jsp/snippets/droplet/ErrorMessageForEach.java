/*
 * Asks the user through a DropletDialog for an ErrorMessageForEach snippet and returns the
 * dialog's value. The three input names, four open parameters and two output names set up the
 * dialog. Cancel or any exception yields an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class ErrorMessageForEach extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/ErrorMessageForEach";
					

			List inputParams = new ArrayList();
			inputParams.add("exceptions");
			inputParams.add("messageTable");
			inputParams.add("propertyNameTable");
			
			List openParams = new ArrayList();
			// Four open parameters are passed: output, outputStart, outputEnd and empty.
			openParams.add("output");
			openParams.add("outputStart");
			openParams.add("outputEnd");
			openParams.add("empty");
					
			List outputParams = new ArrayList();
			outputParams.add("message");
			outputParams.add("propertyName");
			
			
			// Arguments are passed in a fixed order: shell, project, class name, component path,
			// then the input, open and output lists.
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams,
					outputParams);
			int retCode = dialog.open();
			
			if (retCode == Dialog.CANCEL) return "";
			
			return dialog.getValue();
			
		} catch (IntrospectionException e) {
			
			e.printStackTrace();
			
			return "";
			
		} catch (Throwable e) {
			
			e.printStackTrace();
		
			return "";
		}
		
	}

}
