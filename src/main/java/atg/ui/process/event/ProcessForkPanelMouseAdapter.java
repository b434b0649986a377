/*
 * Builds mouse handling for a fork panel from two anonymous subclasses of library adapters, and
 * both read the process editor stored in mEditor. The endpoint adapter's popup marks the exclusive
 * and synchronized menu items from the fork node's mode. When the editor is editable, the endpoint
 * adapter gets a node dragger and an insertion-strip adapter is also created. A press on that
 * strip adds a branch at the panel's insertion index.
 */
package atg.ui.process.event;

import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.model.ProcessForkNode;
import atg.ui.seqeditor.event.ForkPanelMouseAdapter;
import atg.ui.seqeditor.event.InsertionStripMouseAdapter;
import atg.ui.seqeditor.event.NodeDragger;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.view.ForkPanel;
import atg.xcl.XclContext;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Fork panel mouse adapter.
 * */
public class ProcessForkPanelMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/ProcessForkPanelMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * Assigned before either adapter is built, because the editable check below reads it and both
   * adapters use it later.
   */
  ProcessEditor                mEditor;
  private ForkPanelMouseAdapter                mEndpointAdapter;
  /**
   * Stays null when the editor is not editable.
   */
  private InsertionStripMouseAdapter           mInsertionStripAdapter;

  /**
   * Creates a new ProcessForkPanelMouseAdapter.
   **/
  public ProcessForkPanelMouseAdapter(ProcessEditor pEditor, ForkPanel pPanel)
  {
    mEditor = pEditor;
    mEndpointAdapter = new ForkPanelMouseAdapter(pEditor, pPanel) {
      public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/ProcessForkPanelMouseAdapter.java#2 $$Change: 768666 $";

        public JPopupMenu getPopupMenu()
        {
          XclContext context = mEditor.getTask().getMenuDefinition();
          JMenuItem exclusive =   (JMenuItem)context.getElement("ExclusiveFork");
          JMenuItem synchronizedItem = (JMenuItem)context.getElement("SynchronizedFork");
          ProcessForkNode fork =
            (ProcessForkNode)((ForkPanel)getSequenceableView()).getSequenceableNode();
          boolean editable = mEditor.getTask().isEditable();
          boolean synchronizedEnabled = false;
          boolean exclusiveEnabled = false;
          boolean synchronizedSelected = false;
          boolean exclusiveSelected = false;
          // Only one branch applies, and an exclusive fork is checked first. For an exclusive
          // fork, the exclusive item is checked, enabled only if editable, and synchronized stays
          // disabled. A randomized fork that is neither exclusive nor synchronized matches no
          // branch, so both items stay disabled and unchecked.
          if (fork.isExclusive()) {
            exclusiveEnabled = editable;
            exclusiveSelected = true;
          }
          else if (fork.isSynchronized()) {
            synchronizedEnabled = editable;
            synchronizedSelected = true;
          }
          else if (! fork.isRandomized()) { // neither exclusive nor synchronized
            exclusiveEnabled = editable;
            synchronizedEnabled = editable;
          } 
          // Either item may be missing from the menu definition, so each is updated only when
          // found.
          if (exclusive != null) {
            exclusive.setEnabled(exclusiveEnabled);
            exclusive.setSelected(exclusiveSelected);
          }
          if (synchronizedItem != null) {
            synchronizedItem.setEnabled(synchronizedEnabled);
            synchronizedItem.setSelected(synchronizedSelected);
          }
          return (JPopupMenu)context.getElement("ForkPopup");
        }
      };
    if (mEditor.isEditable()) {
      mEndpointAdapter.setDragger(new NodeDragger());
      mInsertionStripAdapter = new InsertionStripMouseAdapter(pPanel) {
        public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/ProcessForkPanelMouseAdapter.java#2 $$Change: 768666 $";
          public void mousePressed(MouseEvent e)
          {
            ForkPanel fork = (ForkPanel)getInsertionStripContainer();
            // A negative index means no insertion point is active, so no branch is added; the
            // reset to -1 and the selection clear run either way.
            int index = fork.getInsertionIndex();
            if (index >= 0)
              mEditor.getTask().addBranch((ForkNode)fork.getSequenceableNode(), index);
            fork.setInsertionIndex(-1);
            mEditor.clearSelection();
          }
        };
    }
  }
}
