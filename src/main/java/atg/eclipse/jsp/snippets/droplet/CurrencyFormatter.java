/*
 * Returns a CurrencyFormatter droplet snippet built by a DropletDialog from four input names, one
 * open parameter and one output name. An empty string comes back on cancel or on any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class CurrencyFormatter extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			// getClass().getName() yields the fully qualified name, here
			// atg.eclipse.jsp.snippets.droplet.CurrencyFormatter, or a subclass's name if this
			// class is extended.
			String dropletName = this.getClass().getName();
			String component = "/atg/dynamo/droplet/CurrencyFormatter";
					

			List inputParams = new ArrayList();
			inputParams.add("currency");
			inputParams.add("locale");
			inputParams.add("euroSymbol");
			inputParams.add("yenSymbol");
			
			List openParams = new ArrayList();
			openParams.add("output");
					
			List outputParams = new ArrayList();
			// formattedCurrency is the single output name offered in the dialog.
			outputParams.add("formattedCurrency");
			
			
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
