/*
 * Supplies insertion text for the /atg/dynamo/droplet/PossibleValues component through a
 * DropletDialog given five inputs, one open parameter and one output; the dialog's value is
 * returned, or an empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class PossibleValues extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      // dropletName is the fully qualified class name,
      // atg.eclipse.jsp.snippets.droplet.PossibleValues.
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/PossibleValues";
      List inputParams = new ArrayList();
      inputParams.add("itemDescriptorName");
      inputParams.add("propertyName");
      inputParams.add("useCodeForValue");
      inputParams.add("repository");
      inputParams.add("sortProperties");

      List openParams = new ArrayList();
      openParams.add("output");
      List outputParams = new ArrayList();
      outputParams.add("values");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      // open() returns the dialog's return code; only Window.CANCEL short-circuits, and every
      // other code reads getValue.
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
