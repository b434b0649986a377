/*
 * Opens a DropletDialog for the Cache droplet with three input names and a single open parameter,
 * then returns the dialog's value. An empty string is returned on cancel or on any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class Cache extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/Cache";
					

			List inputParams = new ArrayList();
			inputParams.add("key");
			inputParams.add("hasNoURLs");
			inputParams.add("cacheCheckSeconds");
			
			List openParams = new ArrayList();
			openParams.add("output");
			
			// No output parameters for this droplet; an empty list is passed rather than null.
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
			
			// Catching Throwable also covers runtime exceptions and errors raised while building
			// or showing the dialog.
			e.printStackTrace();
		
			return "";
		}
		
		
	}

}
