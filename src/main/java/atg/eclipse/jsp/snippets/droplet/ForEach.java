/*
 * Builds a ForEach droplet snippet through a DropletDialog set up with array and sortProperties as
 * inputs, the four iteration open parameters and five per-element output names. The dialog's value
 * is returned, or an empty string on cancel or on any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class ForEach extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/ForEach";
			
			List inputParams = new ArrayList();
			inputParams.add("array");
			inputParams.add("sortProperties");
			
			List openParams = new ArrayList();
			openParams.add("outputStart");
			openParams.add("output");
			openParams.add("outputEnd");
			openParams.add("empty");
			
			// index, count, key, element and size are the names offered as output parameters for
			// each iteration.
			List outputParams = new ArrayList();
			outputParams.add("index");
			outputParams.add("count");
			outputParams.add("key");
			outputParams.add("element");
			outputParams.add("size");
			
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams,
					outputParams);
			int retCode = dialog.open();
			
			// Cancel yields an empty string, so the caller inserts nothing for a dismissed dialog.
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
