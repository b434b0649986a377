package atg.ui.process.event;

import atg.servlet.ServletUtil;
import atg.ui.process.editor.ProcessEditor;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.seqeditor.event.NodeDragger;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.DetailedView;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableView;

import java.util.Collection;
import java.util.Iterator;

/**
 * This adapter class captures common functionality for mouse events
 * targeted to node views in the process editor. It displays an appropriate
 * context menu when the right mouse button is clicked.
 */
public class ProcessNodeViewMouseAdapter extends ProcessViewMouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/event/ProcessNodeViewMouseAdapter.java#2 $$Change: 768666 $";

  /**
   * If set, tool-tips will display raw PDL for process expression nodes.
   * Set via system property atg.ui.process.showPDLToolTips.
   */
  public static boolean sPDLToolTips =
    Boolean.getBoolean("atg.ui.process.showPDLToolTips");

  /**
   * Creates a new ProcessNodeViewMouseAdapter.
   * @param pEditor the process editor
   * @param pView the registration source for mouse events
   */
  public ProcessNodeViewMouseAdapter(ProcessEditor pEditor, SequenceableView pView)
  {
    super(pEditor, pView);
    // Only editable editors get a NodeDragger; read-only node views keep their menu and tooltips.
    if (pEditor.isEditable())
      setDragger(new NodeDragger());
  }

  /**
   * Gets the text to set for this mouse adapter's node's tool-tip text.
   * If there are any validation exceptions, returns their messages. Otherwise,
   * if sPDLToolTips is set and the node is a ProcessExpressionNode, returns
   * the HTML-escaped PDL for the node.
   * 
   * @return the tool-tip text for the node
   */
  protected String getToolTipText()
  {
    // no tooltips while editing
    SequenceableView view = getSequenceableView();
    // Only a DetailedView can suppress the tooltip here; other views go on to the checks below.
    if (view instanceof DetailedView && 
        ((DetailedView)view).isEditingDetails()) {
      return null;
    }
    // The cast assumes every view given to this adapter is a SequenceableNodeView.
    SequenceableNode node =
      ((SequenceableNodeView)getSequenceableView()).getSequenceableNode();

    Collection excs = node.getValidationExceptions();
    // Validation messages take priority over PDL. A null or empty collection falls through.
    if (excs != null && ! excs.isEmpty()) {
      StringBuffer sb = new StringBuffer();
      Iterator iter = excs.iterator();
      boolean first = true;
      // Messages are joined by newlines with no trailing one, e.g. "A" and "B" give "A\nB". A null
      // message is appended as the text "null".
      while (iter.hasNext()) {
        if (first)
          first = false;
        else
          sb.append('\n');
        sb.append (((Exception)iter.next()).getMessage());
      }
      return sb.toString();
    }

    // sPDLToolTips is read once from the system property at class load. Escaping keeps angle
    // brackets in the PDL from being read as markup.
    if (sPDLToolTips && node instanceof ProcessExpressionNode) {
      return ServletUtil.
        escapeHtmlString(
                new String(((ProcessExpressionNode)node).getTask().getPDLForNode(node, false)));
    }

    // Without validation errors or PDL tooltips, no text is returned.
    return null;
  }
}
