package atg.ui.process.event;

import atg.ui.process.common.ProcessUtilities;
import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.SegmentNode;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableView;
import atg.xcl.XclContext;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Mouse adapter for event views. Shows the context menu with the appropriate
 * "Recurring Event" item selection state.
 */
public class EventViewMouseAdapter extends ProcessNodeViewMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/EventViewMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * Constructs an instance of EventViewMouseAdapter for a given ProcessEditor
   * and event view.
   * @param pEditor parent editor
   * @param pView view for which this mouse adapter handles events
   */
  public EventViewMouseAdapter(ProcessEditor pEditor, SequenceableView pView)
  {
    super(pEditor, pView);
  }

  @Override
  public JPopupMenu getPopupMenu()
  {
    XclContext context = ((ProcessEditor)getSequenceEditor()).getTask().getMenuDefinition();
    JMenuItem recurring = (JMenuItem)context.getElement("RecurringEvent");
    ProcessExpressionNode waitNode =
      (ProcessExpressionNode)((SequenceableNodeView)getSequenceableView()).getSequenceableNode();
    // The selection is refreshed from the wait node's recurring flag each time the menu opens.
    recurring.setSelected(waitNode.isRecurring());
    SegmentNode segNode = ProcessUtilities.getSegmentNode(waitNode);
    // Toggling is allowed only when the task is editable and the node lies in a segment that does
    // not retain its state after stop. A node with no enclosing segment leaves the item disabled.
    recurring.setEnabled(((ProcessEditor)getSequenceEditor()).getTask().isEditable() &&
                         (segNode != null && ! segNode.getRetainAfterStop()));
    return (JPopupMenu)context.getElement("WaitPopup");
  }
}
