package atg.ui.process.editor;

import atg.ui.process.model.ProcessRootNode;
import atg.ui.process.model.SegmentNode;
import atg.ui.process.view.ProcessViewFactory;
import atg.ui.seqeditor.editor.SequenceEditorPanel;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceModelListener;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.SequenceableNodeView;
import atg.ui.seqeditor.view.ViewFactory;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 ***************************************************************************
 * Sequence editor panel for process tasks.
 */
public class ProcessEditorPanel extends SequenceEditorPanel implements
    ProcessEditor
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/editor/ProcessEditorPanel.java#2 $$Change: 768666 $";

  private ProcessEditorTaskContext mTask;

  public ProcessEditorPanel(ProcessEditorTaskContext pTask)
  {
    // The task is not checked for null, and getTask, updateActionStatus and both create methods
    // dereference it later.
    mTask = pTask;
  }

  /**
   * @see atg.ui.process.editor.ProcessEditor#getTask()
   */
  public ProcessEditorTaskContext getTask()
  {
    return mTask;
  }

  /**
   * Creates a view factory to use to create views for
   * various node types.
   * 
   * @return ViewFactory the view factory for the panel
   */
  protected ViewFactory createViewFactory()
  {
    return new ProcessViewFactory(this);
  }

  /**
   * Creates a new SequenceModelListener for use by
   * editors. Refreshes the graph nodes after the actual
   * model updates resulting from the event are done.
   * 
   * @return TreeModelListener a new tree model listener for the editor
   *    
   */
  protected TreeModelListener createModelListener()
  {
    return new SequenceModelListener(this)
    {
      public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/process/editor/ProcessEditorPanel.java#2 $$Change: 768666 $";

      public void validateAfterChange(
          TreePath p,
          boolean pRepaint)
      {
        // Validate the first segment or root node on the path
        // and refresh its view.
        for (int i = 0; i < p.getPathCount(); i++)
        {
          Object component = p.getPathComponent(i);
          // TreePath components run from the root at index 0 down to the changed node, so the
          // match nearest the root is the one that gets validated.
          if (component instanceof SegmentNode
              || component instanceof ProcessRootNode)
          {
            SequenceableNode node = (SequenceableNode) component;
            // Each validation gets a new scope from the process task context.
            node.validate(ProcessEditorPanel.this.getTask().getProcessTaskContext().createScope());
            // There may be no view for the node, so the result is checked for null.
            SequenceableNodeView v = ProcessEditorPanel.this.getViewForPath(new TreePath(node
                .getPath()));
            if (v != null) v.graphNodeChanged();
            // Only one node is validated and refreshed for each change.
            break;
          }
        }
        if (pRepaint)
        {
          // revalidate comes before repaint so that the layout is recomputed before painting uses
          // the new sizes.
          ProcessEditorPanel.this.revalidate();
          ProcessEditorPanel.this.repaint();
        }
      }
    };
  }

  /**
   * Updates the action status of the task.
   */
  public void updateActionStatus()
  {
    mTask.updateActionStatus();
  }

  /**
   * Creates a new sequence branch node.
   */
  public BranchNode createBranchNode()
  {
    // Branch nodes come from the task context's node factory, so their concrete type follows that
    // context.
    return getTask().getProcessTaskContext().getNodeFactory()
        .createBranchNode();
  }

  /**
   * Creates a new sequence fork node.
   */
  public ForkNode createForkNode()
  {
    // Fork nodes are created through the same node factory as branch nodes.
    return getTask().getProcessTaskContext().getNodeFactory()
        .createForkNode();
  }
}
