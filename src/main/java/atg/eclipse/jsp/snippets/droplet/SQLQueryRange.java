/*
 * Returns the text for an SQL range droplet snippet, built by a DropletDialog from the lists
 * filled here. There are eight input names, including start and howMany, and five open parameters.
 * The eleven output names cover the current element and the previous and next ranges. The method
 * opens the dialog and returns its value, or an empty string when the user cancels or something
 * throws.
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
 * ATG /atg/dynamo/droplet/SQLQueryRange droplet.
 */
public class SQLQueryRange extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/dynamo/droplet/SQLQueryRange";

			// input params
			final List inputParams = new ArrayList();
			inputParams.add( "queryBean" );
			inputParams.add( "querySQL" );
			inputParams.add( "connectionURL" );
			inputParams.add( "dataSource" );
			inputParams.add( "transactionManager" );
			// start and howMany are added between transactionManager and sortProperties, and the
			// list order is the order the dialog receives.
			inputParams.add( "start" );
			inputParams.add( "howMany" );
			inputParams.add( "sortProperties" );
			
			// output open params
			final List openParams = new ArrayList();
			openParams.add( "outputStart" );
			openParams.add( "output" );
			openParams.add( "outputEnd" );
			openParams.add( "empty" );
			openParams.add( "error" );

			// output params
			final List outputParams =new ArrayList();
			// Eleven output names are listed: three for the element, then four prev entries
			// (hasPrev, prevStart, prevEnd, prevHowMany) and four next entries in the same
			// pattern.
			outputParams.add( "index" );
			outputParams.add( "count" );
			outputParams.add( "element" );
			outputParams.add( "hasPrev" );
			outputParams.add( "prevStart" );
			outputParams.add( "prevEnd" );
			outputParams.add( "prevHowMany" );
			outputParams.add( "hasNext" );
			outputParams.add( "nextStart" );
			outputParams.add( "nextEnd" );
			outputParams.add( "nextHowMany" );
			
			// The dialog gets the lists only here, so every add must happen before this
			// constructor call.
			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
			// Cancel yields an empty string rather than a partial value.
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
