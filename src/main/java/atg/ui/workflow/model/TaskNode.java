package atg.ui.workflow.model;

import atg.ui.seqeditor.model.SequenceNode;

/**
 * This node represents the full Task as it appears in the Workflow, but
 * not as it appears in the PDL document. This node is used just to cover
 * wrapper functionality and instead of its PDL equivalent, the
 * <code>TaskAttributesNode</code> and the subprocess node should be
 * used directly.
 *
 */
public class TaskNode
extends SequenceNode
{  
  /**
   * Child 0 is the TaskAttributesNode and child 1 the fork. No element of its own is written.
   */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/TaskNode.java#2 $$Change: 768666 $";
}
