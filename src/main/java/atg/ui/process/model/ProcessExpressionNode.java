/*
 * A process node whose content is an expression built from a grammar construct. The factory passes
 * the construct, from which the constructor makes the expression in a ProcessExpressionContext
 * bound to this node. At validation an event node writes its event type into the traversal's
 * shared event scope and ends the segment's no-event status, and a node whose construct is marked
 * as a terminal action halts the path. PDLBuilder writes back the element type, construct name and
 * recurring flag.
 */
package atg.ui.process.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.common.ProcessConstants;
import atg.ui.process.expression.EventInfoVisitor;
import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.TraversalInfo;
import atg.ui.seqeditor.model.expression.ExpressionNode;

import java.util.Collection;

/**
 * An event, condition, action or time element of a process, edited as an expression of the
 * process grammar.
 */
public class ProcessExpressionNode
  extends ExpressionNode
{
  private ProcessTaskContext mTask;
  private String mElementType;
  private String mConstructName;
  private boolean mRecurring;

  /**
   * @param pTask the task of the process
   * @param pElementType "event", "condition", "action", "time" ...
   * @param pConstruct the construct of the element in the grammar
   */
  public ProcessExpressionNode(ProcessTaskContext pTask, String pElementType, Construct pConstruct)
  {
    mTask = pTask;
    mElementType = pElementType;
    // Without a construct the node has neither an expression nor a construct name; the factory
    // sets the name afterwards anyway.
    if (pConstruct != null) {
      mConstructName = pConstruct.getName();
      // createExpressionContext is called from the constructor, so an override runs before a
      // subclass's own fields are assigned.
      setExpression(pConstruct.createExpression(createExpressionContext()));
    }
  }

  public ProcessTaskContext getTask()
  {
    return mTask;
  }

  public String getElementType()
  {
    return mElementType;
  }

  public String getConstructName()
  {
    return mConstructName;
  }

  public void setConstructName(String pConstructName)
  {
    mConstructName = pConstructName;
  }

  /** Whether an event is waited for again each time it occurs. */
  public boolean isRecurring()
  {
    return mRecurring;
  }

  public void setRecurring(boolean pRecurring)
  {
    mRecurring = pRecurring;
  }

  public boolean isEvent()
  {
    return "event".equals(mElementType);
  }

  protected ProcessExpressionContext createExpressionContext()
  {
    return new ProcessExpressionContext(this);
  }

  /**
   * An event makes its type known to the nodes after it; a terminal action ends the path.
   */
  protected Collection doValidate(TraversalInfo pTraversalInfo)
  {
    // The inherited checks run first, and their exceptions are returned whatever happens below.
    Collection exceptions = super.doValidate(pTraversalInfo);
    if (!(pTraversalInfo instanceof ProcessScope))
      return exceptions;
    ProcessScope scope = (ProcessScope)pTraversalInfo;
    if (isEvent()) {
      EventInfoVisitor visitor = new EventInfoVisitor(scope.getEventScope());
      // The visitor writes into the scope's own event scope object, so nodes validated later with
      // this scope see the type.
      getExpression().accept(visitor, null);
      // Only the no-event status is lifted; a halted or other status is kept.
      if (scope.getStatus() == ProcessScope.STATUS_NO_EVENT)
        scope.setStatus(TraversalInfo.STATUS_NORMAL);
    }
    // Checked for every element type, not only actions; only the exact value "true" halts the
    // path.
    if ("true".equals(getExpression().getConstruct().getAttribute(ProcessConstants.TERMINAL_ACTION_ATTR)))
      scope.setStatus(TraversalInfo.STATUS_HALTED);
    return exceptions;
  }
}
