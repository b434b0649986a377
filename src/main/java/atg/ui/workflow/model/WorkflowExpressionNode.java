package atg.ui.workflow.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.SegmentNode;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.TraversalInfo;
import atg.ui.workflow.common.WorkflowResources;
import atg.ui.workflow.expression.AssetDeclarationVisitor;
import atg.ui.workflow.expression.WorkflowExpressionContext;

import java.util.Collection;
import java.util.Vector;

/**
 * This class represents a workflow-specific expression node in the
 * sequence tree.
 *
 */
public class WorkflowExpressionNode
extends ProcessExpressionNode
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WorkflowExpressionNode.java#2 $ $Change: 768666 $";

  //---------------------------------------------------------------------
  // member variable(s) and constants
  //---------------------------------------------------------------------

  /**
   * Default scope we always return if this node can't find a scope
   * available through the traversal info.
   */
  private static WorkflowScope DEFAULT_SCOPE = new WorkflowScope();

  //---------------------------------------------------------------------
  // constructor(s)
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>WorkflowExpressionNode</code> with the given
   * task context, element type and construct.
   *
   * @param pTask The <code>ProcessTaskContext</code> this node is part of.
   * @param pElementType The base tag being represent by this node.
   * @param pConstruct The corresponding element construct.
   */
  public WorkflowExpressionNode(ProcessTaskContext pTask,
                                String pElementType,
                                Construct pConstruct)
  {
    super(pTask, pElementType, pConstruct);
  }

  //---------------------------------------------------------------------
  // method: createExpressionContext
  //---------------------------------------------------------------------

  /**
   * Overriding the base method to provide the specialized context.
   *
   * @return The specialized <code>WorkflowExpressionContext</code>
   * object for this node.
   */
  protected ProcessExpressionContext createExpressionContext()
  {
    // Gives this node's expressions the workflow context instead of the process one.
    return new WorkflowExpressionContext(this);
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
    // The traversal info must be a WorkflowScope, or this cast throws.
    WorkflowScope scope   = (WorkflowScope) pTraversalInfo;
    String constructName  = getExpression().getConstruct().getName();

    // A construct without a name is treated as empty, so the equals call below has a non-null
    // receiver.
    if (constructName == null)
      constructName = "";

    if (constructName.equals("action-element"))
    {
      // Only action elements can declare assets. A null result means this action declares none.
      AssetDeclaration asset = AssetDeclarationVisitor
        .findAssetDeclaration(getExpression());
      if (asset != null)
      {
        // Checks run in order: placement, then completeness, then duplicate name. Only the first
        // failure is reported. A name of blanks only, such as "  ", counts as missing.
        Exception e = null;

        // Declarations are allowed only on a node whose parent is a SegmentNode, or that has no
        // parent. Anywhere else they are reported as declared on a branch.
        if (getParent() != null && !(SegmentNode.class.
                                       isAssignableFrom(getParent().getClass())))
          e = new Exception(WorkflowResources.
            getString("cantDeclareAssetOnBranch"));
        else if (asset.getName().trim().length()   == 0 ||
                 asset.getSource()     == null          ||
                 asset.getSourceType() == null)
          e = new Exception(WorkflowResources.
            getString("invalidAssetDeclaration"));
        else if (scope.getAssetScope().containsAsset(asset))
          e = new Exception(WorkflowResources.
            getString("duplicateAssetDefined"));

        // Only a declaration that passed every check joins the scope. Later nodes in the traversal
        // can then use it, and a second declaration of the same name is reported as a duplicate.
        if (e != null)
        {
          if (exceptions == null)
            exceptions = new Vector();

          exceptions.add(e);
        }
        else
          scope.getAssetScope().addAsset(asset);
      }
    }

    return exceptions;
  }
  
  //---------------------------------------------------------------------
  // method: getWorkflowScope
  //---------------------------------------------------------------------

  /**
   * Returns the workflow scope for this node. In case of inconsistent
   * state in the workflow component, a static instance of a default
   * scope is returned.
   *
   * @return The workflow scope for this node, or a default instance of
   * a workflow scope if the specific one can't be retrieved.
   */
  public WorkflowScope getWorkflowScope()
  {
    TraversalInfo info = getTraversalInfo();
    // The fallback is one static instance shared by every node, so assets added to it are seen by
    // all nodes that fall back to it.
    return (info instanceof WorkflowScope) ?
      (WorkflowScope) info : DEFAULT_SCOPE;
  }
}
