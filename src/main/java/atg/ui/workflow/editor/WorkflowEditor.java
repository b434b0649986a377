package atg.ui.workflow.editor;

import atg.ui.process.editor.ProcessEditor;

//--------------------------------------------------------------------------------------------
/**
 * This interface presents the workflow editor as a whole.
 *
 */
public interface WorkflowEditor
  extends ProcessEditor
{
    //-------------------------------------------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/editor/WorkflowEditor.java#2 $$Change: 768666 $";
    
    //-------------------------------------------------------------------------

    public WorkflowEditorTaskContext getWorkflowEditorTask ();
}
