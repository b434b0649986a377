/*
 * Keeps a pipeline node's properties in the named constructs of its expression, and falls back to
 * plain fields held by subclasses while the node has no expression. Subclasses read a property
 * with getPropertyValue, handing in their own field as the default, and write one with
 * setPropertyValue. getChainNode lets a node reach the chain that owns it by walking up the tree.
 * Validation runs the base expression checks and then the pipeline rules from validatePipeline,
 * and merges both lists. addError builds those lists without the caller having to create one
 * first.
 */
package atg.ui.pipelineditor.model;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.pipelineditor.expression.PipelineExpressionRenderer;
import atg.ui.pipelineditor.expression.PipelinePropertyFinder;
import atg.ui.seqeditor.model.TraversalInfo;
import atg.ui.seqeditor.model.expression.ExpressionNode;
import java.util.Collection;
import java.util.Vector;
import javax.swing.tree.TreeNode;

//--------------------------------------------------------------------------------
/**
 * An expression node of a pipeline chain. Its properties (names, processor,
 * destination) are the named constructs of its expression; a node that has
 * no expression yet keeps them in its own fields.
 */
public class PipelineExpressionNode extends ExpressionNode
  implements PipelineConstants
{
  public static String CLASS_VERSION = "$Id$";

  //--------------------------------------------------------------------------------
  /**
   * Returns the trimmed value of the named property of the expression, or
   * pDefault when the node has no expression.
   */
  protected String getPropertyValue(String pProperty, String pDefault)
  {
    // The default is used only when there is no expression at all. Once an expression exists, a
    // property it lacks yields null, even if the subclass field holds a value.
    if (getExpression() == null)
      return pDefault;
    Object value = PipelinePropertyFinder.findValue(getExpression(), pProperty);
    // The found value is turned into text and trimmed, so a literal " cart " reads as "cart".
    return value == null ? null : value.toString().trim();
  }

  //--------------------------------------------------------------------------------
  /**
   * Writes pValue into the named literal of the expression, if there is one.
   */
  protected void setPropertyValue(String pProperty, String pValue)
  {
    // Without an expression there is nothing to write. Callers keep the value in their own field
    // for that case.
    if (getExpression() == null)
      return;
    Expression expr = PipelinePropertyFinder.findExpression(getExpression(), pProperty);
    // Only a literal construct is changed; any other kind of construct found under the name is
    // left as it is. Both the value and its text are set so the two agree.
    if (expr instanceof LiteralExpression)
    {
      ((LiteralExpression)expr).setValue(pValue);
      ((LiteralExpression)expr).setValueAsText(pValue);
    }
  }

  //--------------------------------------------------------------------------------
  /**
   * Returns the chain this node belongs to, or null.
   */
  public PipelineChainNode getChainNode()
  {
    TreeNode node = getParent();
    // Climbs past any number of intermediate parents, such as branches, until it reaches a chain
    // or runs out of ancestors.
    while (node != null && !(node instanceof PipelineChainNode))
      node = node.getParent();
    // The cast cannot fail, since the loop stops only on null or on a PipelineChainNode.
    return (PipelineChainNode)node;
  }

  //--------------------------------------------------------------------------------
  public String getDisplayName()
  {
    // An empty string tells subclasses to build their own display name instead of the rendered
    // expression.
    if (getExpression() == null || super.getDisplayName().length() == 0)
      return "";
    return PipelineExpressionRenderer.toString(getExpression());
  }

  //--------------------------------------------------------------------------------
  protected Collection doValidate(TraversalInfo pTraversalInfo)
  {
    // The base checks run only when there is an expression, but the pipeline rules always run.
    Collection exceptions = (getExpression() == null) ? null : super.doValidate(pTraversalInfo);
    Collection own = validatePipeline(pTraversalInfo);
    if (own == null)
      return exceptions;
    // The base result may be null, so a list is created before the pipeline errors are appended to
    // it.
    if (exceptions == null)
      exceptions = new Vector();
    exceptions.addAll(own);
    return exceptions;
  }

  //--------------------------------------------------------------------------------
  /**
   * Checks the pipeline rules of this node; returns the exceptions found, or
   * null if there are none.
   */
  protected Collection validatePipeline(TraversalInfo pTraversalInfo)
  {
    return null;
  }

  //--------------------------------------------------------------------------------
  static Collection addError(Collection pErrors, String pMessage)
  {
    // Creates the list on the first error so callers can start from null. Each message is wrapped
    // in a plain Exception.
    if (pErrors == null)
      pErrors = new Vector();
    pErrors.add(new Exception(pMessage));
    return pErrors;
  }
}
