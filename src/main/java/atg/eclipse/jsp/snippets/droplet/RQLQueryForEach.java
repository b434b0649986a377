/*
 * Supplies insertion text for the /atg/dynamo/droplet/RQLQueryForEach component through a
 * DropletDialog given five inputs, five open parameters and four outputs; the dialog's value is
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

public class RQLQueryForEach extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      // Here dropletName is the literal short name RQLQueryForEach, whereas the sibling classes
      // pass getClass().getName(), the fully qualified class name.
      String dropletName = "RQLQueryForEach";
      String component = "/atg/dynamo/droplet/RQLQueryForEach";
      List inputParams = new ArrayList();
      inputParams.add("repository");
      inputParams.add("itemDescriptor");
      inputParams.add("queryRQL");
      inputParams.add("transactionManager");
      inputParams.add("sortProperties");

      List openParams = new ArrayList();
      openParams.add("empty");
      openParams.add("outputStart");
      openParams.add("output");
      openParams.add("outputEnd");
      openParams.add("error");
      List outputParams = new ArrayList();
      outputParams.add("index");
      outputParams.add("count");
      outputParams.add("element");
      outputParams.add("repositoryException");

      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);

      int retCode = dialog.open();
      // Any return code other than Window.CANCEL reads getValue.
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
