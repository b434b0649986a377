package atg.ui.workflow.model;

import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.TraversalInfo;
import atg.ui.workflow.common.WorkflowResources;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Vector;

/**
 * This class models the 'label' node inside the task declaration of
 * the PDL file.
 *
 */
public class TaskAttributesNode
extends AttributesExpressionNode
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/TaskAttributesNode.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // constructor(s)
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>TaskAttributesNode</code> with the given
   * task context.
   *
   * @param pTask The <code>ProcessTaskContext</code> this node is part of.
   */
  public TaskAttributesNode(ProcessTaskContext pTask)
  {
    // A task is stored under a 'label' tag. pTask must be non-null because its grammar is read
    // before the super constructor runs.
    super(pTask, "label", pTask.getGrammar().getConstruct("task-element"));
    setAttribute("atg.workflow.elementType", "task");
    // New tasks start as not assignable.
    setAttribute("atg.workflow.assignable", Boolean.FALSE);
  }

  //---------------------------------------------------------------------
  // method: setTaskName
  //---------------------------------------------------------------------

  /**
   * Sets the name of this task.
   *
   * @param pName The task name.
   */
  public void setTaskName(String pName)
  {
    setAttribute("atg.workflow.name", pName);
  }

  //---------------------------------------------------------------------
  // method: getTaskName
  //---------------------------------------------------------------------

  /**
   * Returns the name of this task.
   *
   * @return The name of this task.
   */
  public String getTaskName()
  {
    return (String) getAttribute("atg.workflow.name");
  }

  //---------------------------------------------------------------------
  // method: getDisplayName
  //---------------------------------------------------------------------

  /**
   * Returns the label value that this node presents on screen. Returns
   * the task name.
   *
   * This method overrides the super class method in order to get rid
   * of the node type information when rendering this node.
   *
   * @return The label value presented on screen.
   */
  public String getDisplayName()
  {
    return getTaskName();
  }

  //---------------------------------------------------------------------
  // method: doValidate
  //---------------------------------------------------------------------

  /**
   * Overriding the base method to provide specialized validation.
   *
   * @param pTraversalInfo The context information for the node traversal
   * including scope information.
   * @return Collection of validation errors if unsuccessful, <code>null</code>
   * otherwise.
   */
  protected Collection doValidate(TraversalInfo pTraversalInfo)
  {
    Collection exceptions = super.doValidate(pTraversalInfo);
    // The traversal info must be a WorkflowScope; any other TraversalInfo makes this cast throw.
    WorkflowScope scope   = (WorkflowScope) pTraversalInfo;
    
    // An absent or empty subject is allowed and skips the check below.
    String taskSubject = (String) this.getAttribute("atg.workflow.taskSubject");
    
    // Validate that the task subject, if present, is a declared asset
    if (taskSubject != null && taskSubject.length() > 0)
    {
      // Only assets already added to the scope when this node is validated count, so the subject
      // must be declared earlier in the traversal.
      boolean isDefined  = scope.getAssetScope().containsAssetName(taskSubject);
      if (!isDefined)
      {
        // The super class returns null when it found no errors, so the collection is created on
        // first use.
        if (exceptions == null)
          exceptions = new Vector();
  
        String msg = MessageFormat.format(
          WorkflowResources.getString("invalidTaskSubject"), taskSubject);
        exceptions.add(new Exception(msg));
      }
    }

    // Stays null when neither the super class nor this check found an error.
    return exceptions;
  }
}
