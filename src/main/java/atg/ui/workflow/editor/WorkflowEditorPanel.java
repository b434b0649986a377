package atg.ui.workflow.editor;

import atg.ui.process.editor.ProcessEditorPanel;
import atg.ui.process.editor.ProcessEditorTaskContext;
import atg.ui.seqeditor.view.ViewFactory;
import atg.ui.workflow.view.WorkflowViewFactory;

//--------------------------------------------------------------------------------------------
/**
 * This class is an extension of ProcessEditorPanel that uses a
 * WorkflowViewFactory.
 *
 */

public class WorkflowEditorPanel
  extends ProcessEditorPanel
  implements WorkflowEditor
{
  //-----------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/editor/WorkflowEditorPanel.java#2 $$Change: 768666 $";

  //----------------------------------------------------------------------------

  public WorkflowEditorPanel (ProcessEditorTaskContext pTask) {
    super (pTask);
  }

  //----------------------------------------------------------------------------
  /**
   * Return the current WorkflowEditor task.
   */
  public WorkflowEditorTaskContext getWorkflowEditorTask () {
    // The cast holds only if the task given to the constructor implements
    // WorkflowEditorTaskContext. Otherwise it throws ClassCastException.
    return (WorkflowEditorTaskContext) getTask ();
  }

  //----------------------------------------------------------------------------------------
  /**
   * Create and return the ViewFactory that this EditorPanel will use when
   * creating and managing the Views in its display.
   */
  protected ViewFactory createViewFactory () {
    // The base panel uses this factory for its views. The factory is given this panel, so workflow
    // views can reach the workflow editor.
    return new WorkflowViewFactory (this);
  }

}
