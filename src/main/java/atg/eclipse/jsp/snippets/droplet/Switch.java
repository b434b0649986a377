/*
 * Gathers a switch droplet snippet through a DropletDialog and returns its text. It gives the
 * dialog one input name, two open parameters and an output list that stays empty. Cancelling or
 * any error returns an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class Switch extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {
			// droplet name
			String dropletName = getClass().getName();
			
			// Component bean path
			String component = "/atg/dynamo/droplet/Switch";
			
			// input params
			List inputParams = new ArrayList();
			inputParams.add( "value" );
			
			// output open params
			List openParams = new ArrayList();
			// Only unset and default are offered as open parameters; no other case names are
			// added.
			openParams.add( "unset" );
			openParams.add( "default" );

			// output params
			List outputParams =new ArrayList();
			
			// outputParams is passed as an empty list, not null.
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			// A Cancel return code produces an empty string in place of the dialog's value.
			int retCode = dialog.open();
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
