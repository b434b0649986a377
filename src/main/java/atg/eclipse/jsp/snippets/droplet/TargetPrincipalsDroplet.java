/*
 * Returns the text for a principals-targeting droplet snippet, gathered through a DropletDialog.
 * Two input names, three open parameters and one output are placed in lists. These are passed with
 * the shell, the inherited project and the component path. The dialog is opened, and its value is
 * returned unless the user cancels or something throws, in which case the result is an empty
 * string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * ATG /atg/userdirectory/droplet/TargetPrincipals droplet.
 */
public class TargetPrincipalsDroplet extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/userdirectory/droplet/TargetPrincipals";

			// input params
			final List inputParams = new ArrayList();
			inputParams.add( "userId" );
			inputParams.add( "roleName" );

			// output open params
			final List openParams = new ArrayList();
			// The open parameters are listed as empty, error, output, and the dialog receives them
			// in that order.
			openParams.add( "empty" );
			openParams.add( "error" );
			openParams.add( "output" );

			// output params
			final List outputParams =new ArrayList();
			outputParams.add( "principals" );

			// dropletName is atg.eclipse.jsp.snippets.droplet.TargetPrincipalsDroplet, while the
			// component path ends in TargetPrincipals, so the two strings differ.
			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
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
