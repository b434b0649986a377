/*
 * Collects, through a DropletDialog, a snippet for the HasBusinessProcessStageDroplet component,
 * taking the same two inputs as AddBusinessProcessStage but with branching open parameters.
 * Returns the dialog's value, or an empty string on cancel or any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class HasBusinessProcessStage extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/markers/bp/droplet/HasBusinessProcessStageDroplet";
					

			List inputParams = new ArrayList();
			inputParams.add("businessProcessName");
			inputParams.add("businessProcessStage");
			
			List openParams = new ArrayList();
			// true and false are open parameter names passed as strings, not boolean values.
			openParams.add("true");
			openParams.add("false");
			openParams.add("error");
			
			List outputParams = new ArrayList();
			outputParams.add("errorMsg");
			
			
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
