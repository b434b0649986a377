package atg.ui.pipelineditor.event;

import atg.ui.hub.task.Task;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.editor.PipelineEditor;
import atg.ui.pipelineditor.expression.PipelineExpressionRenderer;
import atg.ui.pipelineditor.model.PipelineExpressionNode;
import atg.ui.seqeditor.editor.SequenceEditor;
import atg.ui.seqeditor.event.NodeDragger;
import atg.ui.seqeditor.event.SequenceableViewMouseAdapter;
import atg.ui.seqeditor.view.DetailedView;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.SequenceableView;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPopupMenu;

//--------------------------------------------------------------------------------
/**
 *  This class handles mouse interaction with specific views.
 */
public class PipelineViewMouseAdapter extends SequenceableViewMouseAdapter implements PipelineConstants
{
  /**
   *  DevVersion string and Perforce keystrings
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/event/PipelineViewMouseAdapter.java#2 $$Change: 768647 $";

  /**
   *  Name of the popup menu element in the menu definition.
   */
  private String mPopupMenuName;

  //--------------------------------------------------------------------------------
  /**
   *  Creates a new view mouse adapter.
   *
   *@param  pEditor             sequence editor that owns the view for this
   *      adapter.
   *@param  pView               view for this adapter.
   *@param  pPopupMenuName      The name of the object node's popup menu.
   */
  public PipelineViewMouseAdapter(SequenceEditor pEditor, SequenceableView pView,String pPopupMenuName)
  {
    super(pEditor,pView);
    mPopupMenuName = pPopupMenuName;
    setDragger(new NodeDragger());
  }

  //--------------------------------------------------------------------------------
  /**
   *  Returns the popup menu to use when the user right-clicks on the view.
   *
   *@return    popup menu.
   */
  public JPopupMenu getPopupMenu()
  {
    // Assumes the owning editor is a Task whose menu definition has an element with this name that
    // is a JPopupMenu. Otherwise the casts fail.
    return (JPopupMenu)((Task)getSequenceEditor()).getMenuDefinition().getElement(mPopupMenuName);
  }

  //--------------------------------------------------------------------------------
  /**
   *  If in verbose mode returns the expression as a string, plus any validation
   *  errors. Otherwise returns just the validation errors or <CODE>null</CODE> if there
   *  are no errors.
   *
   *@return    Tool tip text.
   */
  protected String getToolTipText()
  {
    SequenceableView view = getSequenceableView();
    // No tool tip while the view's details are being edited. The casts assume a DetailedView and
    // SequenceableNodeView that holds a PipelineExpressionNode.
    if(((DetailedView)view).isEditingDetails())
      return null;
    PipelineExpressionNode node = (PipelineExpressionNode) ((SequenceableNodeView)view).getSequenceableNode();
    StringBuffer sb = new StringBuffer();

    // Are we in verbose mode?
    boolean isVerbose = ((PipelineEditor) getSequenceEditor()).isVerbose();

    if (isVerbose)
    {
      // Get the raw expression text.
      sb.append(PipelineExpressionRenderer.toString(node.getExpression(), true));
      String extraText = getExtraToolTipText();
      if(extraText != null)
        sb.append(extraText);
    }

    // Add any validation errors.
    Collection excs = node.getValidationExceptions();
    if (excs != null && excs.size() > 0)
    {
      StringBuffer errors = new StringBuffer();
      Iterator iter = excs.iterator();
      // The first message gets no separator, so two errors render as "A, B".
      boolean first = true;
      while (iter.hasNext())
      {
        if (first)
        {
          first = false;
        }

        else
        {
          errors.append(", ");
        }

        errors.append(((Exception)iter.next()).getMessage());
      }

      if (isVerbose)
      {
        // Puts the errors on their own line below the verbose expression text.
        sb.append('\n');
      }

      sb.append(MessageFormat.format(PIPELINE_RESOURCES.getString("validationErrors"), errors.toString()));
    }

    // Returns null instead of an empty string when there is neither verbose text nor an error, so
    // no tip is shown.
    return sb.length() > 0 ? sb.toString() : null;
  }


  //--------------------------------------------------------------------------------
  /**
   *  Returns the extra tool tip text or <CODE>null</CODE> if no extra text.
   *
   *@return    Extra tool tip text.
   */
  protected String getExtraToolTipText()
  {
    // Subclasses can override this to add text after the expression. It is only used in verbose
    // mode.
    return null;
  }
}
