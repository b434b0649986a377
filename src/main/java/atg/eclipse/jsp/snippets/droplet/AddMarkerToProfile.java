/*
 * Opens a DropletDialog preset for the AddMarkerToProfileDroplet component and returns the snippet
 * text it produces, or an empty string when the user cancels or anything in the try block throws.
 * The three parameter lists and the component path are the only inputs that differ from the other
 * droplet insertions.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class AddMarkerToProfile extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/markers/userprofiling/droplet/AddMarkerToProfileDroplet";
						

			// The eleven input names go to the dialog in the order they are added, since ArrayList
			// keeps insertion order.
			List inputParams = new ArrayList();
			inputParams.add("itemId");
			inputParams.add("item");
			inputParams.add("key");
			inputParams.add("value");
			inputParams.add("data");
			inputParams.add("extendedProperties");
			inputParams.add("duplicationMode");
			inputParams.add("markerManager");
			inputParams.add("markerPropertyName");
			inputParams.add("markerItemType");
			inputParams.add("markedItemType");
			
			List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("error");
			
			// marker and errorMsg are offered as output parameters, beside the output and error
			// open parameters above.
			List outputParams = new ArrayList();
			outputParams.add("marker");
			outputParams.add("errorMsg");
			
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams,
					outputParams);
			int retCode = dialog.open();
			
			if (retCode == Dialog.CANCEL) return "";
			
			return dialog.getValue();
			
		} catch (IntrospectionException e) {
			
			// A failure is printed to standard error and inserts nothing, so the editor is left
			// unchanged.
			e.printStackTrace();
			
			return "";
			
		} catch (Throwable e) {
			
			e.printStackTrace();
		
			return "";
		}
		
	}

}
