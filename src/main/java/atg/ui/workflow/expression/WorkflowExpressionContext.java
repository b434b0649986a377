/*
 * A ProcessExpressionContext for workflow elements; it only narrows the constructor's node to
 * WorkflowExpressionNode.
 */
package atg.ui.workflow.expression;

import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.workflow.model.WorkflowExpressionNode;

/**
 * The expression context of a workflow element.
 */
public class WorkflowExpressionContext
  extends ProcessExpressionContext
{
  public WorkflowExpressionContext(WorkflowExpressionNode pNode)
  {
    super(pNode);
  }
}
