/*
 * Supplies insertion text for the /atg/dynamo/droplet/xml/NodeForEach component by opening a
 * DropletDialog seeded with two inputs, four open parameters and three outputs, then returning the
 * dialog's value; a cancel or any Throwable gives an empty string instead.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class NodeForEach extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/xml/NodeForEach";
      List inputParams = new ArrayList();
      inputParams.add("node");
      inputParams.add("select");

      List openParams = new ArrayList();
      openParams.add("outputStart");
      openParams.add("output");
      openParams.add("outputEnd");
      openParams.add("empty");
      List outputParams = new ArrayList();
      outputParams.add("index");
      outputParams.add("count");
      outputParams.add("element");

      // The lists go to the dialog as built; ArrayList keeps insertion order, so outputStart,
      // output, outputEnd and empty arrive in that sequence.
      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // Handled exceptions are only printed, then control reaches the final return, so to the
      // caller a failure looks the same as a cancel.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
