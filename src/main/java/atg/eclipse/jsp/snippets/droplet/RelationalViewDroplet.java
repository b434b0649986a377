/*
 * Supplies insertion text for the /atg/dynamo/service/jdbc/RelationalViewDroplet component through
 * a DropletDialog given twelve inputs, two open parameters and two outputs; the dialog's value is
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

public class RelationalViewDroplet extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/service/jdbc/RelationalViewDroplet";
      // The twelve inputs are added in a fixed order that ArrayList keeps when the list is handed
      // to the dialog, so subviewParam0 precedes subviewParam1 and functionParam0 precedes
      // functionParam1.
      List inputParams = new ArrayList();
      inputParams.add("rviewName");
      inputParams.add("rview");
      inputParams.add("subviewName");
      inputParams.add("subviewParam0");
      inputParams.add("subviewParam1");
      inputParams.add("operation");
      inputParams.add("firstRow");
      inputParams.add("rowCount");
      inputParams.add("functionName");
      inputParams.add("functionParam0");
      inputParams.add("functionParam1");
      inputParams.add("resultName");

      List openParams = new ArrayList();
      openParams.add("output");
      openParams.add("errorOutput");

      // The outputs sit in their own list; nothing here ties result to output or errorMessage to
      // errorOutput.
      List outputParams = new ArrayList();
      outputParams.add("result");
      outputParams.add("errorMessage");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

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
