/*
 * Produces snippet text for a group-filter droplet by opening a DropletDialog. The dialog receives
 * two input names, a single open parameter and a single output, plus the shell, the project and
 * the component path. It returns the dialog's text, or an empty string on cancel or on any thrown
 * error.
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
 * ATG /atg/targeting/RuleBasedRepositoryItemGroupFilter droplet.
 */
public class RuleBasedRepositoryItemGroupFilter extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/targeting/RuleBasedRepositoryItemGroupFilter";

			// input params
			final List inputParams = new ArrayList();
			inputParams.add( "inputItems" );
			inputParams.add( "repositoryItemGroup" );

			// output open params
			final List openParams = new ArrayList();
			// Both the open list and the output list hold a single element here.
			openParams.add( "output" );

			// output params
			final List outputParams =new ArrayList();
			outputParams.add( "filteredItems" );

			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			// The IntrospectionException catch must precede the Throwable catch, because Java
			// rejects a catch that an earlier, broader catch makes unreachable.
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
