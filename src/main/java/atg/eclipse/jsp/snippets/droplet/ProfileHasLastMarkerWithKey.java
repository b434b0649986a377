/*
 * Supplies insertion text for the
 * /atg/markers/userprofiling/droplet/ProfileHasLastMarkerWithKeyDroplet component through a
 * DropletDialog; the dialog's value is returned, or an empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ProfileHasLastMarkerWithKey extends DialogInsertion
{
  
  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      // Apart from this path and the class name in dropletName, the three lists here are the same,
      // entry for entry and in order, as in ProfileHasLastMarker.
      String component = "/atg/markers/userprofiling/droplet/ProfileHasLastMarkerWithKeyDroplet";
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
      List outputParams = new ArrayList();
      outputParams.add("marker");
      outputParams.add("errorMsg");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      // Only Window.CANCEL returns early; any other return code, including OK, reads the dialog's
      // value.
      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // The IntrospectionException catch must come before the Throwable one, since Java rejects a
      // handler made unreachable by an earlier, broader one.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
