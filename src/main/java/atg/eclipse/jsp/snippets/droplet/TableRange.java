/*
 * Produces snippet text for a table range droplet by filling three String lists and handing them
 * to a DropletDialog. The lists hold five input names, six open parameters and thirteen output
 * names. The shell, the project and the component path go with them. The dialog's value is
 * returned, or an empty string on cancel or on any thrown error.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class TableRange extends DialogInsertion {

	@Override
	protected String getInsertString(Shell host) {
		try {
			// droplet name
			String dropletName = getClass().getName();

			// loader path - full path to the component
			String component = "/atg/dynamo/droplet/TableRange";

			// input params
			List<String> inputParams = new ArrayList<>();
			// These lists are typed List<String>, unlike the raw lists in the sibling snippets, so
			// only strings can be added. The three remain interchangeable as constructor arguments
			// because they share that type.
			inputParams.add( "array" );
			inputParams.add( "start" );
			inputParams.add( "howMany" );
			inputParams.add( "numColumns" );
			inputParams.add( "sortProperties" );
			
			// output open params
			List<String> openParams = new ArrayList<>();
			openParams.add( "outputStart" );
			openParams.add( "output" );
			openParams.add( "outputEnd" );
			openParams.add( "outputRowStart" );
			openParams.add( "outputRowEnd" );
			openParams.add( "empty" );
			
			// output params
			List<String>  outputParams =new ArrayList<>();
			// Thirteen output names are added: six for the element and its table position, three
			// prev entries and four next entries.
			outputParams.add( "index" );
			outputParams.add( "count" );
			outputParams.add( "key" );
			outputParams.add( "rowIndex" );
			outputParams.add( "columnIndex" );
			outputParams.add( "element" );
			outputParams.add( "hasPrev" );
			outputParams.add( "prevStart" );
			outputParams.add( "prevHowMany" );
			outputParams.add( "hasNext" );
			outputParams.add( "nextStart" );
			outputParams.add( "nextEnd" );
			outputParams.add( "nextHowMany" );

			DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams );

			int retCode = dialog.open();
			// Cancel maps to an empty string; every other return code reads the dialog's value.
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
