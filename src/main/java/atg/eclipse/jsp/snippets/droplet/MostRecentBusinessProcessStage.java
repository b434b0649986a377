/*
 * Produces the text to insert for the
 * /atg/markers/bp/droplet/MostRecentBusinessProcessStageDroplet component. getInsertString names
 * its inputs, open parameters and outputs, and hands them to a DropletDialog along with the host
 * shell and the inherited project. It returns what the dialog yields after it closes, or an empty
 * string on cancel or on any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class MostRecentBusinessProcessStage extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      // getName yields the fully qualified name,
      // atg.eclipse.jsp.snippets.droplet.MostRecentBusinessProcessStage, not a bare droplet name.
      String dropletName = this.getClass().getName();
      String component = "/atg/markers/bp/droplet/MostRecentBusinessProcessStageDroplet";
      List inputParams = new ArrayList();
      inputParams.add("businessProcessName");
      inputParams.add("businessProcessStage");

      List openParams = new ArrayList();
      openParams.add("true");
      openParams.add("false");
      openParams.add("error");
      List outputParams = new ArrayList();
      outputParams.add("errorMsg");
      outputParams.add("marker");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      // Only Window.CANCEL is singled out; any other return code falls through to getValue.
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
