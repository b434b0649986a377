/*
 * Records in an event scope the event type named by the constructs of an expression tree, for the
 * nodes validated after an event. A ProcessExpressionNode creates one per validation of an event
 * node, passing the scope of its ProcessScope, and hands it to the expression's accept. Each
 * visited expression may overwrite the scope's event type, so the last write in visiting order is
 * what remains.
 */
package atg.ui.process.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.process.common.ProcessConstants;
import atg.ui.process.model.EventScope;

/**
 * Walks an event expression and records in the event scope the event type that its chosen
 * constructs declare (attribute eventType); the innermost declaration wins.
 */
public class EventInfoVisitor
  extends DefaultExpressionVisitor
{
  private EventScope mEventScope;

  public EventInfoVisitor(EventScope pEventScope)
  {
    mEventScope = pEventScope;
  }

  public EventScope getEventScope()
  {
    return mEventScope;
  }

  /**
   * A terminal has no sub-expressions, so it records its own type and returns true without
   * delegating.
   */
  public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    record(pExpression);
    return true;
  }

  public boolean visit(ChoiceExpression pExpression, Object pParam)
  {
    record(pExpression);
    // Records before delegating, so any type written while the inherited visit handles the
    // sub-expressions replaces this one.
    return super.visit(pExpression, pParam);
  }

  public boolean visit(SequenceExpression pExpression, Object pParam)
  {
    record(pExpression);
    return super.visit(pExpression, pParam);
  }

  private void record(Expression pExpression)
  {
    // A construct without the event type attribute leaves the scope as it was rather than clearing
    // it.
    if (pExpression.getConstruct() == null ||
        !pExpression.getConstruct().hasAttribute(ProcessConstants.EVENT_TYPE_ATTR))
      return;
    Object type = pExpression.getConstruct().getAttribute(ProcessConstants.EVENT_TYPE_ATTR);
    // A present attribute with a null value is also ignored; any other value is stored through its
    // toString.
    if (type != null)
      mEventScope.setEventType(type.toString());
  }
}
