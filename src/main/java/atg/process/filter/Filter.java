/*
 * Defines the outcome of a segment condition and the shared TRUE and FALSE singletons, each of
 * which evaluates to itself. test turns the outcome into a boolean by identity with TRUE, so null,
 * FALSE and an undecided filter all count as not holding.
 */
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * A condition of a process segment. Evaluating a filter against an execution context gives
 * {@link #TRUE}, {@link #FALSE}, <code>null</code> (a value it needs is null: the condition
 * does not hold) or a filter that could not be decided yet (usually the filter itself).
 */
public abstract class Filter
{
  /** The filter that always holds */
  public static final Filter TRUE = new Filter() {
      protected Filter evaluate(ProcessExecutionContext pContext) { return this; }
      public String toString() { return "true"; }
    };

  /** The filter that never holds */
  public static final Filter FALSE = new Filter() {
      protected Filter evaluate(ProcessExecutionContext pContext) { return this; }
      public String toString() { return "false"; }
    };

  /**
   * Evaluate this filter against the given context.
   */
  protected abstract Filter evaluate(ProcessExecutionContext pContext)
    throws ProcessException;

  /**
   * Returns true only if this filter evaluates to {@link #TRUE} for the given context.
   */
  public boolean test(ProcessExecutionContext pContext)
    throws ProcessException
  {
    // Identity comparison: only the TRUE instance itself passes, not any other filter that happens
    // to always hold.
    return evaluate(pContext) == TRUE;
  }
}
