/*
 * Supplies insertion text for the
 * /atg/markers/userprofiling/droplet/RemoveAllMarkersFromProfileDroplet component through a
 * DropletDialog given four inputs, two open parameters and two outputs; the dialog's value is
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

public class RemoveAllMarkersFromProfile extends DialogInsertion
{
  
  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/markers/userprofiling/droplet/RemoveAllMarkersFromProfileDroplet";
      // These four inputs are a subset of the nine used by the ProfileHas marker classes, kept in
      // the same relative order.
      List inputParams = new ArrayList();
      inputParams.add("itemId");
      inputParams.add("item");
      inputParams.add("markerManager");
      inputParams.add("markerPropertyName");

      List openParams = new ArrayList();
      openParams.add("output");
      openParams.add("error");
      List outputParams = new ArrayList();
      outputParams.add("markerCount");
      outputParams.add("errorMsg");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // Failures are printed and then reach the empty-string return, the same result as a cancel.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
