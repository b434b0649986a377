/*
 * Builds a targeting-array droplet snippet through a DropletDialog and returns its text. It passes
 * one input name, one open parameter and two outputs, together with the shell, the project and the
 * component path. A cancelled dialog or any exception gives an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class TargetingArray extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {
			// droplet name
			String dropletName = getClass().getName();

			// loader path - full path to the component
			String component = "/atg/targeting/TargetingArray";

			// input params
			List inputParams = new ArrayList();
			// Each of the three lists is short here: one input, one open parameter and two
			// outputs.
			inputParams.add( "targeter" );
			
			// output open params
			List openParams = new ArrayList();
			openParams.add( "output" );
			
			// output params
			List outputParams =new ArrayList();
			outputParams.add( "index" );
			outputParams.add( "count" );
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			int retCode = dialog.open();
			// Only Dialog.CANCEL discards the dialog's value.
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
