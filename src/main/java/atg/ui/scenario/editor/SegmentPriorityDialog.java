/*
 * Modal dialog for entering a segment's integer priority, with its layout built from a Xuill
 * template. ok() parses the field text and only on success records the value, marks the dialog
 * accepted and closes it; cancel() closes it without touching mOk. Callers read isOk and
 * getPriority after show returns.
 */
package atg.ui.scenario.editor;

import atg.ui.common.NumericField;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

public class SegmentPriorityDialog
  extends JDialog
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/SegmentPriorityDialog.java#2 $ $Change: 768666 $";

  public SegmentPriorityDialog(Frame pFrame,
                               String pTitle,
                               int pPriority)
  {
    super(pFrame, pTitle, true);

    XclContext context = new XclContext();
    // The dialog is put into the context before the template is built, so it is available there as
    // the element named Dialog.
    context.putElement("Dialog", this);

    XclTemplate template =
      Xuill.getTemplate("atg.ui.scenario.editor.SegmentPriorityDialogTemplate");
    template.buildContext(context);

    getContentPane().add((Component) context.getElement("DialogPanel"));

    mField = (NumericField) context.getElement("priorityField");
    mField.setValue(pPriority);
    mField.setMode(NumericField.MODE_INT);
  }

  public int getPriority()
  {
    return mPriority;
  }

  public boolean isOk()
  {
    return mOk;
  }

  public void ok()
  {
    // Keep the dialog open if the text is not a number
    try
    {
      // For example "12" yields 12 and closes the dialog, while "abc" throws and leaves mOk false
      // with the dialog still open.
      mPriority = Integer.valueOf(mField.getText());
      mOk = true;
      dispose();
    }
    catch (NumberFormatException nfe)
    {
      return;
    }
  }

  public void cancel()
  {
    dispose();
  }

  //---------------------------------------------
  // Properties
  //---------------------------------------------

  private int mPriority;
  /**
   * Stays false on cancel, so callers that check isOk first never act on the unset priority of 0.
   */
  private boolean mOk = false;

  //---------------------------------------------
  // Private Members
  //---------------------------------------------

  // the text component who's value we maintain
  private NumericField mField;
}
