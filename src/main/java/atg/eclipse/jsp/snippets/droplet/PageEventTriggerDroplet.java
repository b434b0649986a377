/*
 * Supplies insertion text for the /atg/userprofiling/SendPageEvent component through a
 * DropletDialog given a single input, pageviewed; the dialog's value is returned, or an empty
 * string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class PageEventTriggerDroplet extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      String dropletName = this.getClass().getName();
      String component = "/atg/userprofiling/SendPageEvent";
      List inputParams = new ArrayList();
      inputParams.add("pageviewed");

      // Neither open parameters nor outputs are declared, so both lists reach the dialog empty.
      List openParams = new ArrayList();
      List outputParams = new ArrayList();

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
