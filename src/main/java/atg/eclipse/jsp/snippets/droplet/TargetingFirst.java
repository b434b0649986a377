/*
 * Returns snippet text for a targeting-first droplet, built by a DropletDialog from the lists
 * filled here. There are eight input names, four open parameters and four output names. The shell,
 * the inherited project and the component path are passed with them. The dialog's text is
 * returned, or an empty string when the user cancels or an error is thrown.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class TargetingFirst extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {
			// droplet name
			String dropletName = getClass().getName();

			// loader path - full path to the component
			String component = "/atg/targeting/TargetingFirst";

			// input params
			List inputParams = new ArrayList();
			// Eight input names, from targeter and filter through the three fire flags, added in
			// the order the dialog will receive them.
			inputParams.add( "targeter" );
			inputParams.add( "filter" );
			inputParams.add( "sourceMap" );
			inputParams.add( "howMany" );
			inputParams.add( "sortProperties" );
			inputParams.add( "fireViewItemEvent" );
			inputParams.add( "fireContentEvent" );
			inputParams.add( "fireContentTypeEvent" );
			
			// output open params
			List openParams = new ArrayList();
			openParams.add( "outputStart" );
			openParams.add( "output" );
			openParams.add( "outputEnd" );
			openParams.add( "empty" );
			
			// output params
			List outputParams =new ArrayList();
			// The output list has four entries here.
			outputParams.add( "index" );
			outputParams.add( "count" );
			outputParams.add( "element" );
			outputParams.add( "empty" );
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			int retCode = dialog.open();
			// A Cancel result returns an empty string instead of the dialog's value.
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
