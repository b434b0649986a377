package atg.ui.common;

import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog for a date editor.
 *
 */

public
class DateEditorDialog extends JDialog {
  ////////////////////////////////////////////////////////////////////////
  // Class Fields
  ////////////////////////////////////////////////////////////////////////
 
  /**
   * The class version string.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DateEditorDialog.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The date editor used for this dialog.
   */
  
  DateEditorDialogPanel mDateEditor;

  /**
   * A place to store the date that was last edited.
   */

  Date mDate = null;
  
  /**
   * Whether ok was pressed or not.
   */

  protected boolean mOk =
    false;
  
  ////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////

  /**
   * Constructor for DateEditorDialog.
   */

  public DateEditorDialog(Frame pFrame) {
    // Shows the time controls and starts with no date.
    this(pFrame, true, null);
  }
  
  public DateEditorDialog(Frame pFrame, boolean pShowTime, Date pDate) {
    super(pFrame, true);
    setTitle(DevApp.getResourceString("dateEditorDialogTitle"));
    XclContext context =
      Xuill.getTemplate("atg.ui.common.DateEditorDialogTemplate").createContext();
    // Registered as "Dialog", a different case from the "dialog" key used by the other dialogs.
    context.putElement("Dialog", this);

    // Pull the date editor panel out of the context
    mDateEditor =
      (DateEditorDialogPanel)context.
      getElement("DateEditorDialogPanel");

    // Initialize it
    mDateEditor.showTime(pShowTime);
    // pDate may be null.
    mDateEditor.setCalendarDate(pDate);

    // Install our content pane
    setContentPane((JPanel)context.getElement("DialogPanel"));
  }

  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////
  
  public Date getDate() {
    return (mDate);
  }
  
  public boolean isOk() {
    return (mOk);
  }
  
  public void ok() {
    // The date is captured only on OK; cancel leaves mDate null.
    mDate = mDateEditor.getDate();
    mOk = true;
    dispose();
  }
  
  public void cancel() {
    dispose();
  }

  ////////////////////////////////////////////////////////////////////////
  // Dialog methods
  ////////////////////////////////////////////////////////////////////////

  public static Date pickDate(Frame pFrame,
                              boolean pShowTime,
                              Date pDate) {
    // Create the dialog
    DateEditorDialog dialog =
      new DateEditorDialog(pFrame,
                           pShowTime,
                           pDate);
    dialog.pack();
    UIUtilities.positionDialog(dialog);
    dialog.show();

    // Set things up if we were successful
    if (dialog.isOk()) {
      // A null date from the editor is also returned as null, the same as a cancel.
      return (dialog.getDate());
    }

    // Return if the operation was cancelled
    return (null);
  }
}
