/*
 * Base for filters the parser builds from an operator and operand expressions. The parser calls
 * initialize with the operator and parsed operands, then calls configure if the process manager
 * has configuration for that operator.
 */
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.expression.Expression;

/**
 * A filter whose outcome is computed from an operator and a list of operand expressions.
 * Subclasses check their operands in {@link #initialize} and compute the outcome in
 * {@link #evaluate}.
 */
public abstract class ExpressionFilter extends Filter
{
  /** The operator this filter was created for */
  String mOperator;

  /** The operands */
  Expression[] mOperands;

  /**
   * Initialize this filter with its operator and operands.
   */
  public void initialize(String pOperator, Expression[] pOperands)
    throws ProcessException
  {
    mOperator = pOperator;
    // The array is kept as passed, not copied. A subclass that overrides this should still call it
    // so that getOperator, getOperands and toString work.
    mOperands = pOperands;
  }

  /**
   * Gives the filter the configuration named for its operator in the process manager; a filter
   * that needs none ignores it.
   */
  public void configure(Object pConfiguration)
    throws ProcessException
  {
  }

  public String getOperator() {
    return mOperator;
  }

  public Expression[] getOperands() {
    return mOperands;
  }

  public String toString() {
    // Prints the operator, then the operands in parentheses separated by commas; a null operator
    // prints as null and null operands as empty parentheses.
    StringBuffer buf = new StringBuffer(String.valueOf(mOperator));
    buf.append('(');
    for (int i = 0; mOperands != null && i < mOperands.length; i++) {
      if (i > 0)
        buf.append(',');
      buf.append(mOperands[i]);
    }
    buf.append(')');
    return buf.toString();
  }
}
