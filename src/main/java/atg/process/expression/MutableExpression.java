/*
 * Adds in-place change to an expression: modifyValue applies one of the operator codes below,
 * which PropertyExpression treats as assign, three kinds of append, add or subtract.
 */
package atg.process.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/** An expression whose value can be changed in a given context. */
public interface MutableExpression extends Expression
{
  public static final int OPERATOR_ASSIGN = 1;
  public static final int OPERATOR_APPEND = 2;
  public static final int OPERATOR_APPEND_ONCE = 3;
  public static final int OPERATOR_APPEND_ALL = 4;
  public static final int OPERATOR_ADD = 5;
  public static final int OPERATOR_SUBTRACT = 6;

  public void modifyValue(ProcessExecutionContext pContext, int pOperator, Object pModifierValue)
    throws ProcessException;
}
