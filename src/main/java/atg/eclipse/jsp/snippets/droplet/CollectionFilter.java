/*
 * Collects a droplet snippet from a DropletDialog configured with the StartEndDateFilterDroplet
 * component path and the collection, filter and profile inputs. Returns the dialog's value, or an
 * empty string on cancel or on any exception.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class CollectionFilter extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		
		try {
			
			// The dialog receives this class's name, CollectionFilter, while the component path
			// names StartEndDateFilterDroplet. The two values are set independently, so changing
			// one does not change the other.
			String dropletName = this.getClass().getName();
			String component = "/atg/collections/filter/droplet/StartEndDateFilterDroplet";
					

			List inputParams = new ArrayList();
			inputParams.add("collection");
			inputParams.add("collectionIdentifierKey");
			inputParams.add("filter");
			inputParams.add("profile");
			
			List openParams = new ArrayList();
			openParams.add("output");
			// Three open parameters are listed here: output, empty and error.
			openParams.add("empty");
			openParams.add("error");
			
			List outputParams = new ArrayList();
			outputParams.add("filteredCollection");
			outputParams.add("errorMsg");
			
			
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
