/*
 * Collects string constants naming workflow grammar constructs, such as the task and outcome-event
 * elements, plus the labelKey attribute name. As interface fields they are implicitly public,
 * static and final.
 */
package atg.ui.workflow.common;

/**
 * A collection of constants for ATG Workflow.
 * 
 */
public interface WorkflowConstants
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/common/WorkflowConstants.java#2 $$Change: 768666 $";
  
  String ATTRIBUTE_LIST_CONSTRUCT = "attribute-list";
  String OUTCOME_EVENT_CONSTRUCT = "outcome-event-element";
  String START_WORKFLOW_EVENT_CONSTRUCT = "start-workflow-event-element";
  String TASK_CONSTRUCT = "task-element";

  String LABEL_KEY_ATTR = "labelKey";
}
