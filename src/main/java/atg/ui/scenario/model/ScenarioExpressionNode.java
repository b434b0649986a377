/*
 * Expression node for scenario documents that adds a profile-type check to validation. When the
 * node's construct is named people-element, doValidate builds a ProfileTypeChoiceVisitor from the
 * traversal scope. If the parent is a ScenarioSegmentNode, it also gives the visitor that segment
 * and clears the segment's stored profile-type node before walking the expression with the
 * visitor. Expression contexts it creates are scenario contexts, and getScenarioScope falls back
 * to one shared default scope when no scenario scope is present.
 */
package atg.ui.scenario.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.scenario.expression.ProfileTypeChoiceVisitor;
import atg.ui.scenario.expression.ScenarioExpressionContext;
import atg.ui.seqeditor.model.TraversalInfo;

import java.util.Collection;

import javax.swing.tree.TreeNode;

public class ScenarioExpressionNode
  extends ProcessExpressionNode
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/model/ScenarioExpressionNode.java#2 $$Change: 768666 $";

  /**
   * Shared by every node whose traversal info is not a ScenarioScope; it starts with no profile
   * type.
   */
  private static ScenarioScope DEFAULT_SCOPE = new ScenarioScope();

  //-------------------------------------
  // constructor
  //-------------------------------------

  public ScenarioExpressionNode(ProcessTaskContext pTask, String pType,Construct pExpression)
  {
    super(pTask, pType, pExpression);
  }

  //-------------------------------------
  // SequenceableNode/DefaultMutableTreeNode methods
  //-------------------------------------

  /**
   * Does all validation that is specific to this node.
   * @return the exceptions collected during validation.
   */
  protected Collection doValidate(TraversalInfo pTraversalInfo)
  {
    Collection exceptions = super.doValidate(pTraversalInfo);

    // Unlike getScenarioScope, this cast has no fallback: validation must be given a ScenarioScope
    // or a ClassCastException is thrown.
    ScenarioScope segmentScope = (ScenarioScope)pTraversalInfo;

    String constructName = getExpression().getConstruct().getName();
    if (constructName == null)
      constructName = "";

    if (constructName.equals("people-element"))
    {
      ProfileTypeChoiceVisitor visitor = new ProfileTypeChoiceVisitor();
      visitor.setScenarioScope(segmentScope);

      ScenarioSegmentNode segmentNode = null;
      TreeNode parentNode = getParent();
      if (parentNode instanceof ScenarioSegmentNode)
        segmentNode = (ScenarioSegmentNode)parentNode;

      visitor.setSegmentNode(segmentNode);
      // Cleared before the visit so a profile-type node left by an earlier validation is not kept.
      if (segmentNode != null)
        segmentNode.setProfileTypeExpressionNode(null);

      getExpression().accept(visitor, null);
    }
    return exceptions;
  }

  protected ProcessExpressionContext createExpressionContext()
  {
    return new ScenarioExpressionContext(this);
  }

  public ScenarioScope getScenarioScope()
  {
    TraversalInfo info = getTraversalInfo();
    if (info instanceof ScenarioScope)
      return (ScenarioScope)info;

    return DEFAULT_SCOPE;
  }
}
