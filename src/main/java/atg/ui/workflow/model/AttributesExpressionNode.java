package atg.ui.workflow.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.workflow.expression.AttributesExpression;

/**
 * This class represents the base class for any workflow-specific
 * node in the sequence tree that keeps its values in an
 * 'attribute-list' element.
 *
 */
public class AttributesExpressionNode
       extends    ProcessExpressionNode
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/AttributesExpressionNode.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // constructor(s)
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>AttributesExpressionNode</code> with the given
   * task context and specified element type.
   *
   * @param pTask The task context the node is a part of.
   * @param pElementType The tag/element type for the new node.
   * @param pConstruct The default construct for the node.
   */
  public AttributesExpressionNode(ProcessTaskContext pTask,
                                  String             pElementType,
                                  Construct          pConstruct)
  {
    super(pTask, pElementType, pConstruct);
  }

  //---------------------------------------------------------------------
  // method: setAttribute
  //---------------------------------------------------------------------

  /**
   * Sets an attribute value for this node.
   *
   * @param pName The name of the attribute being modified.
   * @param pValue The new attribute value.
   */
  public void setAttribute(String pName, Object pValue)
  {
    // Requires an 'attribute-list' element of type AttributesExpression in this node's expression.
    // Any other element type makes this cast throw ClassCastException.
    AttributesExpression ae = (AttributesExpression)
      getExpression().getElement("attribute-list");
    ae.setAttribute(pName, pValue);
  }

  //---------------------------------------------------------------------
  // method: getAttribute
  //---------------------------------------------------------------------

  /**
   * Returns the value of the requested attribute for this node.
   *
   * @param pName The name of the attribute.
   *
   * @return The attribute value, or <code>null</code>, if it was not defined.
   */
  public Object getAttribute(String pName)
  {
    // Reads the same 'attribute-list' element that setAttribute writes, so the same requirement
    // applies.
    AttributesExpression ae = (AttributesExpression)
      getExpression().getElement("attribute-list");
    return ae.getAttribute(pName);
  }
}
