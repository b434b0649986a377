package atg.eclipse.jsp.snippets.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Snippet for the Transaction droplet: one input, three open parameters, and an empty output list.
 */
public class TransactionDroplet extends DialogInsertion {

  /**
   * Default Constructor
   */
  public TransactionDroplet() {
    super();
  }

  /**
   * @see atg.eclipse.jsp.snippets.DialogInsertion#getInsertString(Shell)
   */
  protected String getInsertString(Shell host) {
    // The droplet name is taken from the runtime class, so a subclass would pass its own name.
    try {
      //Set up the parameter for the droplet dialog
      //The name of the droplet
      String dropletName = this.getClass().getName();
      //the path for the droplet
      String component = "/atg/dynamo/transaction/droplet/Transaction";
      //The inputs
      List inputParams = new ArrayList();
      inputParams.add("transAttribute");
      //the outputs
      List openParams = new ArrayList();
      openParams.add("output");
      openParams.add("errorOutput");
      openParams.add("successOutput");

      //The output parameters
      List outputParams = new ArrayList();

      //Display the dialog
      DropletDialog dialog = new DropletDialog(host, getProject(), dropletName, component, inputParams, openParams, outputParams);
      int retCode = dialog.open();

      //The user cancelled
      if (retCode == InputDialog.CANCEL) {
        return "";

      //Return the string returned by the dialog
      } else {
        return dialog.getValue();
      }
    //Something went wrong :-(	
    } catch (IntrospectionException e) {
      e.printStackTrace();
      return "";
    } catch (Throwable e) {
      // Must follow the IntrospectionException catch; any failure, Errors included, returns an
      // empty string like cancel.
      e.printStackTrace();
      return "";
    }
  }
}
