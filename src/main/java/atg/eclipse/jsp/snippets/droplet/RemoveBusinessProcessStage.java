/*
 * Builds the text for one droplet snippet. It fills three name lists (inputs, open parameters and
 * outputs) and passes them to a DropletDialog along with the host shell, the inherited project and
 * the component path, then returns the dialog's text. A cancelled dialog or any thrown error gives
 * an empty string instead.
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
 * ATG /atg/markers/bp/droplet/RemoveBusinessProcessStageDroplet droplet.
 */
public class RemoveBusinessProcessStage extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/markers/bp/droplet/RemoveBusinessProcessStageDroplet";

			// input params
			final List inputParams = new ArrayList();
			// Names go in the order added, and the ArrayList keeps that order when it is handed to
			// the dialog.
			inputParams.add("businessProcessName");
			inputParams.add("businessProcessStage");

			// output open params
			final List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("error");

			// output params
			final List outputParams =new ArrayList();
			outputParams.add("errorMsg");
			outputParams.add("markerCount");

			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			// Only a Cancel result skips the dialog's value; any other return code reads getValue.
			final int retCode = dialog.open();
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			// Both handlers only print the stack trace, then fall through to the final empty
			// return.
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
