package atg.eclipse.jsp.snippets.dsp;

import atg.eclipse.jsp.dialogs.DspDialog;
import atg.eclipse.jsp.snippets.DialogInsertion;

import java.beans.IntrospectionException;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds the option tag through DspDialog; sibling classes differ only in that name.
 */
public class Option extends DialogInsertion {

  /**
   * Default Constructor
   */
  public Option() {
    super();
  }

  /**
   * @see atg.eclipse.jsp.snippets.DialogInsertion#getInsertString(Shell)
   */
  protected String getInsertString(Shell host) {
    try {
      //Display the dialog
      DspDialog dialog = new DspDialog(host, getProject(), getPath(), "option");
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
      // Must stay below the IntrospectionException catch, which it would make unreachable; any
      // failure, like cancel, returns an empty string.
      e.printStackTrace();
      return "";
    }
  }
}
