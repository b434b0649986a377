package atg.ui.process.event;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.view.BranchPanel;
import atg.ui.seqeditor.event.NodeDragger;
import atg.ui.seqeditor.event.SequenceableViewMouseAdapter;
import atg.xcl.XclContext;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Mouse event handler for the endpoints of a branch in a process editor.
 **/
public class BranchPanelMouseAdapter extends SequenceableViewMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/BranchPanelMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * Creates a new BranchPanelMouseAdapter.
   * @param pEditor the process editor
   * @param pPanel the BranchPanel event target
   **/
  public BranchPanelMouseAdapter(ProcessEditor pEditor, BranchPanel pPanel)
  {
    super(pEditor, pPanel);
    // Dragging is installed only for editable editors, so in a read-only editor the endpoint still
    // shows its menu but cannot be moved.
    if (pEditor.isEditable())
      setDragger(new NodeDragger());
  }

  /**
   * Mouse events come from the branch endpoint rather than from the whole panel.
   */
  protected Component getMouseTarget ()
  {
    return ((BranchPanel)getSequenceableView()).getEndpoint();
  }

  public JPopupMenu getPopupMenu ()
  {
    XclContext context = ((ProcessEditor)getSequenceEditor()).getTask().getMenuDefinition();
    // The cast assumes the "BranchPopup" element of the task's menu definition is a popup menu.
    return (JPopupMenu)context.getElement("BranchPopup");
  }
}
