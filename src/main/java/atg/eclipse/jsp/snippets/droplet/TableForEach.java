/*
 * Builds a table for-each droplet snippet through a DropletDialog and returns the dialog's text.
 * It passes three input names, six open parameters (including row start and end markers) and six
 * output names. The host shell, the inherited project and the component path go along with them. A
 * cancelled dialog or any exception gives an empty string.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class TableForEach extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {
			// droplet name
			String dropletName = getClass().getName();

			// loader path - full path to the component
			String component = "/atg/dynamo/droplet/TableForEach";

			// input params
			List inputParams = new ArrayList();
			inputParams.add( "array" );
			inputParams.add( "numColumns" );
			inputParams.add( "sortProperties" );
			
			// output open params
			List openParams = new ArrayList();
			// Six open parameters are added: the three output stages, a row start and end pair,
			// and empty.
			openParams.add( "outputStart" );
			openParams.add( "output" );
			openParams.add( "outputEnd" );
			openParams.add( "outputRowStart" );
			openParams.add( "outputRowEnd" );
			openParams.add( "empty" );
			
			// output params
			List outputParams =new ArrayList();
			// Six output names, including rowIndex and columnIndex alongside index, count, key and
			// element.
			outputParams.add( "index" );
			outputParams.add( "count" );
			outputParams.add( "rowIndex" );
			outputParams.add( "columnIndex" );
			outputParams.add( "key" );
			outputParams.add( "element" );

			// The droplet name comes from getClass(), so a subclass would pass its own class name
			// rather than TableForEach.
			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			int retCode = dialog.open();
			if (retCode == Dialog.CANCEL)
				return ""; //$NON-NLS-1$
			return dialog.getValue();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// Any other exception or error is printed, and the method falls through to return an
			// empty string.
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}

}
