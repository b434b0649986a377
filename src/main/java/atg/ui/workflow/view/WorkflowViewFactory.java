/*
 * Narrows ProcessViewFactory to a WorkflowEditor; all view creation is inherited, and the
 * constructor only hands the editor on.
 */
package atg.ui.workflow.view;

import atg.ui.process.view.ProcessViewFactory;
import atg.ui.workflow.editor.WorkflowEditor;

/**
 * Creates the views of the nodes of a workflow; a task is shown as the sequence of its
 * attributes node and its outcome fork.
 */
public class WorkflowViewFactory
  extends ProcessViewFactory
{
  public WorkflowViewFactory(WorkflowEditor pEditor)
  {
    super(pEditor);
  }
}
