/*
 * Supplies insertion text for the /atg/dynamo/droplet/Redirect component through a DropletDialog
 * given one input, url, and no open parameters or outputs; the dialog's value is returned, or an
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

public class Redirect extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/Redirect";
      List inputParams = new ArrayList();
      inputParams.add("url");

      // Both lists stay empty but are passed, not null.
      List openParams = new ArrayList();
      List outputParams = new ArrayList();

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      // Only Window.CANCEL returns early; other codes read getValue.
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
