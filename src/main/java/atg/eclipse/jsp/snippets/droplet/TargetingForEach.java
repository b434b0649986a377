/*
 * Gathers a targeting for-each droplet snippet through a DropletDialog and returns the text it
 * yields. Eight input names (among them maxNumber), four open parameters and three outputs are put
 * into lists. These lists go to the dialog's constructor with the host shell, the inherited
 * project and the component path. If the dialog is cancelled or anything throws, the method
 * returns an empty string.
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
 * ATG /atg/targeting/TargetingForEach droplet.
 */
public class TargetingForEach extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/targeting/TargetingForEach";

			// input params
			final List inputParams = new ArrayList();
			inputParams.add( "targeter" );
			inputParams.add( "filter" );
			inputParams.add( "sourceMap" );
			inputParams.add( "sortProperties" );
			// maxNumber sits between sortProperties and the three fire flags in the input order.
			inputParams.add( "maxNumber" );
			inputParams.add( "fireViewItemEvent" );
			inputParams.add( "fireContentEvent" );
			inputParams.add( "fireContentTypeEvent" );

			// output open params
			final List openParams = new ArrayList();
			openParams.add( "outputStart" );
			openParams.add( "output" );
			openParams.add( "outputEnd" );
			openParams.add( "empty" );
			
			// output params
			final List outputParams =new ArrayList();
			outputParams.add( "index" );
			outputParams.add( "count" );
			outputParams.add( "element" );

			// The three lists are complete at this point; the dialog receives them only through
			// this constructor.
			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
			// Cancel gives an empty string; any other return code reads getValue.
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Throwable covers runtime exceptions and errors as well, so every failure here ends
			// in an empty result.
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
