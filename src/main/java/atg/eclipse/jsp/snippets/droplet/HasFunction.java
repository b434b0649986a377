/*
 * Produces a HasFunction snippet from a DropletDialog configured with function, organizationId and
 * userId inputs and the true, false and error open parameters. The dialog's text is returned, or
 * an empty string on cancel or on any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class HasFunction extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			String dropletName = this.getClass().getName();
			String component = "/atg/userdirectory/droplet/HasFunction";
					

			List inputParams = new ArrayList();
			inputParams.add("function");
			inputParams.add("organizationId");
			inputParams.add("userId");
			
			
			List openParams = new ArrayList();
			openParams.add("true");
			openParams.add("false");
			openParams.add("error");
					
			// No output names; error is offered only as an open parameter.
			List outputParams = new ArrayList();
			
			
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
