/*
 * Gathers droplet settings for an SQL for-each snippet through a DropletDialog and returns the
 * resulting text. Six input names, five open parameters and three outputs fill the lists that go
 * to the dialog's constructor. These locals are not final, unlike those in the sibling snippets,
 * but each is assigned once. A cancelled dialog or any exception results in an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class SQLQueryForEach extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {
			// droplet name
			String dropletName = getClass().getName();

			// loader path - full path to the component
			String component = "/atg/dynamo/droplet/SQLQueryForEach";

			// input params
			List inputParams = new ArrayList();
			inputParams.add( "queryBean" );
			inputParams.add( "querySQL" );
			inputParams.add( "connectionURL" );
			inputParams.add( "dataSource" );
			inputParams.add( "transactionManager" );
			inputParams.add( "sortProperties" );
			
			// output open params
			List openParams = new ArrayList();
			// Five open parameters are added, ending with empty and error after the outputStart,
			// output and outputEnd trio.
			openParams.add( "outputStart" );
			openParams.add( "output" );
			openParams.add( "outputEnd" );
			openParams.add( "empty" );
			openParams.add( "error" );
			
			// output params
			List outputParams =new ArrayList();
			outputParams.add( "index" );
			outputParams.add( "count" );
			outputParams.add( "element" );

			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			int retCode = dialog.open();
			// A Cancel return code means no text; any other code hands back dialog.getValue().
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Throwable also catches runtime exceptions and errors raised while the dialog is
			// built or shown.
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
