/*
 * Returns the text for a targeting range droplet snippet, built by a DropletDialog from lists
 * filled here. There are nine input names, including start and howMany, and four open parameters.
 * The eleven output names cover the element and the previous and next ranges. The dialog's value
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

/**
 * ATG /atg/targeting/TargetingRange droplet.
 */
public class TargetingRange extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {

			// droplet name
			final String dropletName = getClass().getName();

			// loader path - full path to the component
			final String component = "/atg/targeting/TargetingRange";

			// input params
			final List inputParams = new ArrayList();
			inputParams.add( "targeter" );
			inputParams.add( "filter" );
			inputParams.add( "sourceMap" );
			// start and howMany follow sourceMap, giving nine inputs in all.
			inputParams.add( "start" );
			inputParams.add( "howMany" );
			inputParams.add( "sortProperties" );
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
			// Eleven output names: index, count and element, then four prev entries and four next
			// entries in matching order.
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

			// dropletName here is atg.eclipse.jsp.snippets.droplet.TargetingRange, taken from the
			// runtime class.
			final DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			final int retCode = dialog.open();
			// Only Dialog.CANCEL is treated as an abort; any other code returns the dialog's
			// value.
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Any failure is printed, and the method then falls through to the final empty return.
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
