package atg.scenario.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.ExecutionContextWrapperFactory;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

///////////////////////////////////////////////////////////////////////////////
/**
 * This class wraps a scenario.expression.Expression as a process.expression.Expression
 * and appropriately delegates interface calls to the scenario Expression with its
 * scenario-equivalent ExecutionContext
 *
 */
public class ProcessWrapperExpression implements atg.process.expression.Expression {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/ProcessWrapperExpression.java#2 $$Change: 768666 $";
  
  ///////////////////////////////////////////////////////////////////////////////
  // constructor: ProcessWrapperExpression
  // arguments: Expression
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This constructor accepts a scenario.expression.Expression and wraps it as
   * a process.expression.Expression.
   *
   */

  public ProcessWrapperExpression(Expression pScenarioExpression) {
    // There is no null check. The factory never passes null, but a direct caller that does gets a
    // NullPointerException on the first canGetValue or getValue.
    mScenarioExpression = pScenarioExpression;
  } // end constructor

  ///////////////////////////////////////////////////////////////////////////////
  // property: ScenarioExpression
  // type access: Expression get
  // description: This get method returns the scenario.expression.Expression that
  //              this Expression wraps.
  ///////////////////////////////////////////////////////////////////////////////

  Expression mScenarioExpression;

  /**
   * For expressions made by the factory, this returns the exact scenario instance that was
   * wrapped, which is what lets the factory unwrap instead of nesting.
   */
  public Expression getScenarioExpression() {
    return mScenarioExpression;
  } // end method: getScenarioExpression

  ///////////////////////////////////////////////////////////////////////////////
  // method: canGetValue
  // arguments: ProcessExecutionContext
  // return value: boolean
  // exceptions:
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Method implements this method of the process.expression.Expression interface
   * by converting the ProcessExecutionContext into a ScenarioExecutionContext
   * and then calling the same method on the wrapped
   * scenario.expression.Expression instance.
   *
   */

  public boolean canGetValue(ProcessExecutionContext pContext) {
    // The context is converted again on every call. Because canGetValue declares no checked
    // exception, runtime exceptions from the wrapped expression pass through unchanged.
    ScenarioExecutionContext scenarioContext = ExecutionContextWrapperFactory.
     createScenarioExecutionContext(pContext);
    return getScenarioExpression().canGetValue(scenarioContext);
  } // end method: canGetValue

  ///////////////////////////////////////////////////////////////////////////////
  // method: getValue
  // arguments: ProcessExecutionContext
  // return value: Object
  // exceptions: ProcessException
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Method implements this method of the process.expression.Expression interface
   * by converting the ProcessExecutionContext into a ScenarioExecutionContext
   * and then calling the same method on the wrapped
   * scenario.expression.Expression instance.
   *
   */

  public Object getValue(ProcessExecutionContext pContext)
   throws ProcessException {
    try
     {
      // Only ScenarioException is translated below. Runtime exceptions leave this method as they
      // are.
      ScenarioExecutionContext scenarioContext = ExecutionContextWrapperFactory.
       createScenarioExecutionContext(pContext);
      return getScenarioExpression().getValue(scenarioContext);
     } // end try
    catch (ScenarioException e)
     {
      // The original exception is kept as the cause. Its toString, which includes the class name,
      // becomes the message.
      throw new ProcessException(e.toString(), e);
     } // end catch
  } // end method: getValue

}
