/*
 * Supplies insertion text for the /atg/dynamo/droplet/PipelineChainInvocation component through a
 * DropletDialog given three inputs and five open parameters; the dialog's value is returned, or an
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

public class PipelineChainInvocation extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/PipelineChainInvocation";
      List inputParams = new ArrayList();
      inputParams.add("pipelineManager");
      inputParams.add("chainId");
      inputParams.add("paramObject");

      List openParams = new ArrayList();
      openParams.add("exception");
      openParams.add("failure");
      openParams.add("pipelineResult");
      openParams.add("success");
      openParams.add("successWithErrors");
      // No outputs are declared; the empty list is still passed so the constructor receives all
      // three lists.
      List outputParams = new ArrayList();

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      if (retCode == Window.CANCEL) return "";
      return dialog.getValue();
    } catch (IntrospectionException e) {
      // Printing is the only handling; the method then returns an empty string, the same result a
      // cancel gives.
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return "";
  }
}
