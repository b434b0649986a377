/*
 * Shows a DropletDialog for the Compare droplet, which is configured only with open parameters,
 * and returns the text the dialog builds. Cancel or any thrown exception gives an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class Compare extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/Compare";
					

			// Compare takes no input names here; the empty list is still passed so the dialog gets
			// a non-null list.
			List inputParams = new ArrayList();
			
			List openParams = new ArrayList();
			// The five open parameters reach the dialog in the order listed.
			openParams.add("greaterthan");
			openParams.add("lessthan");
			openParams.add("equal");
			openParams.add("noncomparable");
			openParams.add("default");
			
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
