package atg.ui.workflow.editor;

import atg.ui.process.editor.ProcessEditorTaskContext;
import atg.ui.workflow.task.WorkflowTaskContext;

//--------------------------------------------------------------------------------------------
/**
 * This interface defines the ProcessEditorTaskContext for a 
 * workflow editor.
 * 
 */
public interface WorkflowEditorTaskContext
  extends ProcessEditorTaskContext
{
    //-------------------------------------------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/editor/WorkflowEditorTaskContext.java#2 $$Change: 768666 $";
    
    //-------------------------------------------------------------------------
    /**
     * Return the WorkflowTaskContext under which the editor is run.
     */
    public WorkflowTaskContext getWorkflowTaskContext ();
    
}
