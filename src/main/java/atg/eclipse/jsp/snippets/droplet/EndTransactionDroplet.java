/*
 * Produces snippet text for the EndTransaction component by opening a DropletDialog with one input
 * name and two open parameters. Cancel or any exception returns an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class EndTransactionDroplet extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/transaction/droplet/EndTransaction";
					

			List inputParams = new ArrayList();
			inputParams.add("op");
			
			List openParams = new ArrayList();
			openParams.add("errorOutput");
			// errorOutput and successOutput replace the plain output and error names used by other
			// droplets.
			openParams.add("successOutput");
					
			List outputParams = new ArrayList();
			
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams,
					outputParams);
			int retCode = dialog.open();
			
			if (retCode == Dialog.CANCEL) return "";
			
			return dialog.getValue();
			
		} catch (IntrospectionException e) {
			
			// IntrospectionException has to be caught before Throwable, since Java rejects a catch
			// for a subtype placed after its supertype. Both paths print the trace and return an
			// empty string.
			e.printStackTrace();
			
			return "";
			
		} catch (Throwable e) {
			
			e.printStackTrace();
		
			return "";
		}
		
	}

}
