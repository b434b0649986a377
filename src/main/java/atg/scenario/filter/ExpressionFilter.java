/*
 * Holds a scenario condition's operator and operand expressions, which are set by initialize
 * before evaluate runs. Subclasses decide how the condition is computed from them.
 */
package atg.scenario.filter;

import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;
import atg.scenario.expression.Expression;

/**
 * A scenario condition computed from an operator and operand expressions. The process engine
 * runs it through {@link FilterWrapperFactory#createProcessExpressionFilter}.
 */
public abstract class ExpressionFilter
{
  String mOperator;
  Expression[] mOperands;

  /**
   * Only stores the values; subclasses may override it to check the operator or operands and throw
   * ScenarioException.
   */
  public void initialize(String pOperator, Expression[] pOperands)
    throws ScenarioException
  {
    mOperator = pOperator;
    mOperands = pOperands;
  }

  public String getOperator() {
    return mOperator;
  }

  public Expression[] getOperands() {
    return mOperands;
  }

  /**
   * Returns true if the condition holds for the given context.
   */
  public abstract boolean evaluate(ScenarioExecutionContext pContext)
    throws ScenarioException;
}
