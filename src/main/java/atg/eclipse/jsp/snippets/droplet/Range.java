/*
 * Supplies insertion text for the /atg/dynamo/droplet/Range component through a DropletDialog
 * given four inputs, four open parameters and fourteen outputs; the dialog's value is returned, or
 * an empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class Range extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/Range";
      // Inputs are listed as array, howMany, start, sortProperties, whereas RQLQueryRange puts
      // start before howMany.
      List inputParams = new ArrayList();
      inputParams.add("array");
      inputParams.add("howMany");
      inputParams.add("start");
      inputParams.add("sortProperties");

      // The open parameters have no error entry, unlike the RQL query classes.
      List openParams = new ArrayList();
      openParams.add("outputStart");
      openParams.add("output");
      openParams.add("outputEnd");
      openParams.add("empty");
      // There are fourteen outputs: the same paging names as in RQLQueryRange, but with key
      // between count and element and no repositoryException.
      List outputParams = new ArrayList();
      outputParams.add("index");
      outputParams.add("count");
      outputParams.add("key");
      outputParams.add("element");
      outputParams.add("size");
      outputParams.add("end");
      outputParams.add("hasPrev");
      outputParams.add("prevStart");
      outputParams.add("prevEnd");
      outputParams.add("prevHowMany");
      outputParams.add("hasNext");
      outputParams.add("nextStart");
      outputParams.add("nextEnd");
      outputParams.add("nextHowMany");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // Printed only; the method then returns an empty string.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
