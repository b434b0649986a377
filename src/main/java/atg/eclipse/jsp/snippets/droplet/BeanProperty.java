/*
 * Prompts through a DropletDialog for a BeanProperty droplet snippet and returns the resulting
 * text. The three name lists and the component path configure the dialog. A cancelled dialog or
 * any thrown exception yields an empty string, so nothing is inserted.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class BeanProperty extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/BeanProperty";
					

			List inputParams = new ArrayList();
			inputParams.add("bean");
			inputParams.add("propertyName");
			inputParams.add("propertyValue");
			
			List openParams = new ArrayList();
			openParams.add("output");
			
			List outputParams = new ArrayList();
			// propertyValue is listed as both an input and an output name, so the dialog receives
			// the same string in two roles.
			outputParams.add("propertyValue");
			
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
