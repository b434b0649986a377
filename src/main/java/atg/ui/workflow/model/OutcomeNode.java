package atg.ui.workflow.model;

import atg.ui.process.task.ProcessTaskContext;

/**
 * This node models the outcome tag inside the action section of a
 * workflow task.
 *
 */
public class OutcomeNode
       extends AttributesExpressionNode
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/OutcomeNode.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // constructor(s)
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>OutcomeNode</code> with the given task context.
   *
   * @param pTask The <code>ProcessTaskContext</code> this node is part
   *              of.
   */
  public OutcomeNode(ProcessTaskContext pTask)
  {
    // Outcomes are written as 'event' elements. pTask must be non-null because its grammar is read
    // before the super constructor runs.
    super(pTask, "event",
          pTask.getGrammar().getConstruct("outcome-event-element"));
    // This attribute tells an outcome apart from other event nodes, such as the start node, that
    // share the 'event' tag.
    setAttribute("atg.workflow.elementType", "outcome");
  }

  //---------------------------------------------------------------------
  // method: setOutcomeName
  //---------------------------------------------------------------------

  /**
   * Sets the name for this outcome.
   *
   * @param pName The outcome name.
   */
  public void setOutcomeName(String pName)
  {
    setAttribute("atg.workflow.name", pName);
  }

  //---------------------------------------------------------------------
  // method: getOutcomeName
  //---------------------------------------------------------------------

  /**
   * Returns the name attribute of this <code>OutcomeNode</code>.
   *
   * @return The name attribute of this <code>OutcomeNode</code>.
   */
  public String getOutcomeName()
  {
    // Null if no name was set. A non-String value under this key makes the cast throw.
    return (String) getAttribute("atg.workflow.name");
  }

  //---------------------------------------------------------------------
  // method: getDisplayName
  //---------------------------------------------------------------------

  /**
   * Returns the label value that this node presents on screen. Returns
   * the outcome name.
   *
   * This method overrides the super class method in order to get rid
   * of the node type information when rendering this node.
   *
   * @return The label value presented on screen.
   */
  public String getDisplayName()
  {
    // Shows the bare name, so an unnamed outcome displays as null.
    return getOutcomeName();
  }
}
