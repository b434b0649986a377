package atg.ui.process.event;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.editor.ProcessEditorTaskContext;
import atg.ui.process.model.SegmentNode;
import atg.ui.process.view.EditableSegmentPanel;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.event.SequenceableViewMouseAdapter;
import atg.xcl.XclContext;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The mouse event handler for the {@link EditableSegmentPanel}.
 */
public class EditableSegmentPanelMouseAdapter extends SequenceableViewMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/EditableSegmentPanelMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * Creates a new EditableSegmentPanelMouseAdapter
   * @param pEditor the sequence editor
   * @param pPanel the target for mouse events
   **/
  public EditableSegmentPanelMouseAdapter(SequenceEditor pEditor, EditableSegmentPanel pPanel)
  {
    super(pEditor, pPanel);
  }

  protected Component getMouseTarget ()
  {
    return ((EditableSegmentPanel)getSequenceableView()).getMouseTarget();
  }

  /**
   * Gets the popup menu to display in the segment panel. This
   * method sets the state of the "AllowIndividualRepeat"
   * menu checkbox according to whether the segment does not
   * retain its state after stopping.
   *
   * @return the popup menu for the segment panel
   */
  public JPopupMenu getPopupMenu ()
  {
    ProcessEditorTaskContext task = ((ProcessEditor)getSequenceEditor()).getTask();
    XclContext context = task.getMenuDefinition();
    JMenuItem allowRepeat = (JMenuItem)context.getElement("AllowIndividualRepeat");
    // The checkbox is optional in the menu definition; when it is absent, the segment popup is
    // returned unchanged.
    if (allowRepeat != null) {
      EditableSegmentPanel panel = (EditableSegmentPanel)getSequenceableView();
      SegmentNode node = (SegmentNode)panel.getSequenceableNode();
      // Checked means the segment may repeat individually, which is the inverse of retaining its
      // state after stop.
      allowRepeat.setSelected(! node.getRetainAfterStop());
      // A read-only task still shows the current setting but cannot change it.
      allowRepeat.setEnabled(task.isEditable());
    }
    // The checkbox is set first, so the popup reflects this panel's segment each time it opens.
    return (JPopupMenu)context.getElement("SegmentPopup");
  }
}
