/*
 * Asks the user, through a DropletDialog, for the settings of one droplet snippet and returns the
 * text the dialog builds. Nine input names, two open parameters and two outputs are collected
 * first. They are passed with the host shell, the inherited project and the component path to the
 * dialog's constructor. Cancelling or any error yields an empty string.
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
 * ATG /atg/markers/userprofiling/droplet/RemoveMarkersFromProfileDroplet droplet.
 */
public class RemoveMarkersFromProfile extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/markers/userprofiling/droplet/RemoveMarkersFromProfileDroplet";

			// input params
			final List inputParams = new ArrayList();
			// Nine input names are added here, the longest input list among the marker snippets.
			inputParams.add("itemId");
			inputParams.add("item");
			inputParams.add("key");
			inputParams.add("value");
			inputParams.add("data");
			inputParams.add("extendedProperties");
			inputParams.add("markerManager");
			inputParams.add("markerPropertyName");
			inputParams.add("markedItemType");

			// output open params
			final List openParams = new ArrayList();
			openParams.add("output");
			openParams.add("error");


			// output params
			final List outputParams =new ArrayList();
			outputParams.add("markerCount");
			outputParams.add("errorMsg");

			// dropletName is the runtime class's fully qualified name,
			// atg.eclipse.jsp.snippets.droplet.RemoveMarkersFromProfile, while component carries
			// the slash-separated path.
			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
			// Dialog.CANCEL is the only code treated as an abort; every other code returns the
			// dialog's value.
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
