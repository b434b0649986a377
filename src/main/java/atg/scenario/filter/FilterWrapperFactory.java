/*
 * Lets the process engine run scenario expression filters. The factory wraps a scenario filter in
 * a process filter. The wrapper's initialize converts the process operands to scenario expressions
 * and initializes the scenario filter. Its evaluate converts the process context and maps the
 * boolean result to the process Filter constants.
 */
package atg.scenario.filter;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.filter.Filter;
import atg.scenario.ExecutionContextWrapperFactory;
import atg.scenario.ScenarioException;
import atg.scenario.expression.ExpressionWrapperFactory;

/**
 * Wraps scenario filters so that the process engine can run them.
 */
public class FilterWrapperFactory
{
  public static atg.process.filter.ExpressionFilter
    createProcessExpressionFilter(ExpressionFilter pScenarioFilter)
  {
    // A null scenario filter gives a null process filter rather than a wrapper that would fail on
    // first use.
    if (pScenarioFilter == null)
      return null;
    return new ProcessWrapperExpressionFilter(pScenarioFilter);
  }

  /** A process filter that delegates to a scenario filter */
  static class ProcessWrapperExpressionFilter extends atg.process.filter.ExpressionFilter
  {
    ExpressionFilter mScenarioFilter;

    ProcessWrapperExpressionFilter(ExpressionFilter pScenarioFilter) {
      mScenarioFilter = pScenarioFilter;
    }

    public void initialize(String pOperator, atg.process.expression.Expression[] pOperands)
      throws ProcessException
    {
      // The process-side state is set before the scenario filter is initialized, so it holds the
      // operator and operands even if the scenario side throws.
      super.initialize(pOperator, pOperands);
      try {
        mScenarioFilter.initialize
          (pOperator, ExpressionWrapperFactory.createScenarioExpressions(pOperands));
      }
      catch (ScenarioException e) {
        // A scenario failure is rethrown as a ProcessException with the original as its cause,
        // since the process interface declares only that type.
        throw new ProcessException(e);
      }
    }

    protected Filter evaluate(ProcessExecutionContext pContext)
      throws ProcessException
    {
      try {
        // A new scenario context wrapper is built on every evaluation. True maps to Filter.TRUE
        // and false to Filter.FALSE.
        return mScenarioFilter.evaluate
          (ExecutionContextWrapperFactory.createScenarioExecutionContext(pContext))
          ? Filter.TRUE : Filter.FALSE;
      }
      catch (ScenarioException e) {
        throw new ProcessException(e);
      }
    }
  }
}
