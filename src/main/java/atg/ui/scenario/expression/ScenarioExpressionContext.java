/*
 * Gives scenario expression nodes the same expression context a process node has, adding no
 * behaviour of its own.
 */
package atg.ui.scenario.expression;

import atg.ui.process.expression.ProcessExpressionContext;
import atg.ui.scenario.model.ScenarioExpressionNode;

/**
 * The expression context of a scenario element.
 */
public class ScenarioExpressionContext
  extends ProcessExpressionContext
{
  public ScenarioExpressionContext(ScenarioExpressionNode pNode)
  {
    super(pNode);
  }
}
