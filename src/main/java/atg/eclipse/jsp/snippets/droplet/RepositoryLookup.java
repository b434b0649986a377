/*
 * Returns the insertion text for a repository-lookup droplet snippet, gathered through a
 * DropletDialog. Seven input names, two open parameters and one output are placed in raw
 * ArrayLists. These lists, the host shell, the project from the superclass and the component path
 * are passed to the dialog, which is then opened. The dialog's value is returned, or an empty
 * string when the user cancels or anything throws.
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
 * ATG /atg/targeting/RepositoryLookup droplet.
 */
public class RepositoryLookup extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/targeting/RepositoryLookup";

			// input params
			final List inputParams = new ArrayList();
			inputParams.add( "id" );
			inputParams.add( "repository" );
			inputParams.add( "itemDescriptor" );
			inputParams.add( "fireViewItemEvent" );
			inputParams.add( "fireContentEvent" );
			inputParams.add( "fireContentTypeEvent" );
			inputParams.add( "fireContentEventItemDescriptor" );

			// output open params
			final List openParams = new ArrayList();
			openParams.add( "output" );
			openParams.add( "empty" );

			// output params
			final List outputParams =new ArrayList();
			outputParams.add( "element" );
			// Arguments follow the constructor's order: shell, project, droplet name, component,
			// then inputs, open parameters and outputs. Swapping two of the raw List arguments
			// would still compile.
			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
			// Cancelling returns an empty string so that an aborted dialog adds no text.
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
