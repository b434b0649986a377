/*
 * Supplies insertion text for the /atg/markers/userprofiling/droplet/ProfileHasMarkerDroplet
 * component through a DropletDialog given nine inputs, three open parameters and one output; the
 * dialog's value is returned, or an empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ProfileHasMarker extends DialogInsertion
{
  
  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/markers/userprofiling/droplet/ProfileHasMarkerDroplet";
      // These are the same nine inputs, in the same order, as in the two ProfileHasLastMarker
      // classes.
      List inputParams = new ArrayList();
      inputParams.add("itemId");
      inputParams.add("item");
      inputParams.add("key");
      inputParams.add("value");
      inputParams.add("data");
      inputParams.add("extendedProperties");
      inputParams.add("markerManager");
      inputParams.add("markerPropertyName");
      inputParams.add("markedItemType");

      List openParams = new ArrayList();
      openParams.add("error");
      openParams.add("true");
      openParams.add("false");
      // Unlike those classes, only errorMsg is listed as an output; there is no marker entry.
      List outputParams = new ArrayList();
      outputParams.add("errorMsg");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // Printed only; control then reaches the empty-string return.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
