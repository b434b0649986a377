/*
 * Supplies insertion text for the /atg/dynamo/droplet/xml/NodeMatch component through a
 * DropletDialog given four open parameters and one output, returning the dialog's value or an
 * empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class NodeMatch extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    // The IntrospectionException handler compiles only because some call in this block declares
    // that checked exception; it and the Throwable handler both just print the trace.
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/xml/NodeMatch";
      // No inputs are declared; the list is passed empty rather than null.
      List inputParams = new ArrayList();

      List openParams = new ArrayList();
      openParams.add("output");
      openParams.add("failure");
      openParams.add("empty");
      openParams.add("unset");
      List outputParams = new ArrayList();
      outputParams.add("matched");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
