/*
 * Builds a JSP snippet for the AddBusinessProcessStageDroplet component by asking the user to fill
 * in a DropletDialog. getInsertString gathers the input, open and output parameter names into
 * lists. It passes them to the dialog together with the shell, the project, this class's name and
 * the component path. It then opens the dialog and returns its value. On cancel or any error it
 * returns an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class AddBusinessProcessStage extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/markers/bp/droplet/AddBusinessProcessStageDroplet";
					

			List inputParams = new ArrayList();
			inputParams.add("businessProcessName");
			inputParams.add("businessProcessStage");
			
			List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("error");
			
			List outputParams = new ArrayList();
			outputParams.add("errorMsg");
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams,
					outputParams);
			int retCode = dialog.open();
			
			// Only CANCEL is tested, so any other return code, OK included, falls through to
			// reading the dialog's value.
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
