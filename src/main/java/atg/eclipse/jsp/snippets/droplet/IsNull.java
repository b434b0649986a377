/*
 * Opens a DropletDialog for the IsNull droplet with value as its single input and true and false
 * as open parameters. It returns the dialog's value, or an empty string on cancel or any
 * exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class IsNull extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			// Apart from this path and the class name, the configuration matches IsEmpty.
			String component = "/atg/dynamo/droplet/IsNull";
					

			List inputParams = new ArrayList();
			inputParams.add("value");
			
			List openParams = new ArrayList();
			openParams.add("true");
			openParams.add("false");
			
					
			List outputParams = new ArrayList();
			
			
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
