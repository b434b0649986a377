/*
 * Supplies insertion text for the /atg/dynamo/droplet/ProtocolChange component through a
 * DropletDialog given the input inUrl, the open parameter output and two outputs; the dialog's
 * value is returned, or an empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ProtocolChange extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/ProtocolChange";
      List inputParams = new ArrayList();
      inputParams.add("inUrl");

      List openParams = new ArrayList();
      openParams.add("output");
      // secureUrl and nonSecureUrl are added in that order and passed as one list.
      List outputParams = new ArrayList();
      outputParams.add("secureUrl");
      outputParams.add("nonSecureUrl");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // Caught failures are printed and end in the same empty string as a cancel.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
