/*
 * Supplies insertion text for the /atg/dynamo/droplet/RQLQueryRange component through a
 * DropletDialog given seven inputs, five open parameters and fourteen outputs; the dialog's value
 * is returned, or an empty string on cancel or any Throwable.
 */
package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class RQLQueryRange extends DialogInsertion
{

  @Override
protected String getInsertString(Shell host)
  {
    try
    {
      // This class passes its fully qualified name, unlike the short literal used in
      // RQLQueryForEach.
      String dropletName = this.getClass().getName();
      String component = "/atg/dynamo/droplet/RQLQueryRange";
      // The inputs are the five of RQLQueryForEach plus start and howMany, with sortProperties
      // moved to the end.
      List inputParams = new ArrayList();
      inputParams.add("repository");
      inputParams.add("itemDescriptor");
      inputParams.add("queryRQL");
      inputParams.add("transactionManager");
      inputParams.add("start");
      inputParams.add("howMany");
      inputParams.add("sortProperties");

      // These are the same five open parameters as in RQLQueryForEach, but empty comes after
      // outputEnd instead of first.
      List openParams = new ArrayList();
      openParams.add("outputStart");
      openParams.add("output");
      openParams.add("outputEnd");
      openParams.add("empty");
      openParams.add("error");
      // The first thirteen outputs repeat Range's paging set without key; repositoryException is
      // added last, after a blank line, as the fourteenth.
      List outputParams = new ArrayList();
      outputParams.add("index");
      outputParams.add("count");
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

      outputParams.add("repositoryException");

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
