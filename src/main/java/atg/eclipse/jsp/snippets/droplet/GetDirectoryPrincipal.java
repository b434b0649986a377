/*
 * Returns a GetDirectoryPrincipal droplet snippet produced by a DropletDialog. Type, id and
 * directory are the inputs, output and empty the open parameters, and principal and persona the
 * outputs. A cancel or any thrown exception results in an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class GetDirectoryPrincipal extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/GetDirectoryPrincipal";
					

			List inputParams = new ArrayList();
			inputParams.add("type");
			inputParams.add("id");
			inputParams.add("directory");
			
			List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("empty");
					
			// Two output names are given, one more than for most single-output droplets here.
			List outputParams = new ArrayList();
			outputParams.add("principal");
			outputParams.add("persona");
			
			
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
