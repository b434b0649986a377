/*
 * Builds an ItemLookupDroplet snippet through a DropletDialog. Id, repositoryKey, repository and
 * itemDescriptor are the inputs, output and empty the open parameters, and element and error the
 * output names. The dialog's value is returned, or an empty string on cancel or on any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class ItemLookupDroplet extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/ItemLookupDroplet";
					

			List inputParams = new ArrayList();
			inputParams.add("id");
			inputParams.add("repositoryKey");
			inputParams.add("repository");
			inputParams.add("itemDescriptor");
			
			List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("empty");
					
			List outputParams = new ArrayList();
			outputParams.add("element");
			// Here error is an output name rather than an open parameter, unlike the droplets that
			// list error among their open parameters.
			outputParams.add("error");
			
			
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
