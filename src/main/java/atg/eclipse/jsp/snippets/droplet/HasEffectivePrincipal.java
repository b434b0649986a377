/*
 * Opens a DropletDialog for HasEffectivePrincipal with type and id inputs and the output, default
 * and unknown open parameters, then returns its value. An empty string is returned if the dialog
 * is cancelled or anything throws.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class HasEffectivePrincipal extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/HasEffectivePrincipal";
					

			List inputParams = new ArrayList();
			inputParams.add("type");
			inputParams.add("id");
			
			List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("default");
			openParams.add("unknown");
					
			// Empty output list: the droplet only branches and exposes no output names here.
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
