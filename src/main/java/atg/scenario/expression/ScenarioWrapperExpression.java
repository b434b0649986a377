package atg.scenario.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.ExecutionContextWrapperFactory;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

///////////////////////////////////////////////////////////////////////////////
/**
 * This class wraps a process.expression.Expression as a scenario.expression.Expression
 * and appropriately delegates interface calls to the process Expression with its
 * process-equivalent ExecutionContext
 *
 */
public class ScenarioWrapperExpression implements Expression {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/ScenarioWrapperExpression.java#2 $$Change: 768666 $";
  
  ///////////////////////////////////////////////////////////////////////////////
  // constructor: ScenarioWrapperExpression
  // arguments: ProcessExpression
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This constructor accepts a process.expression.Expression and wraps it as
   * a scenario.expression.Expression.
   *
   */

  public ScenarioWrapperExpression(atg.process.expression.Expression pProcessExpression) {
    // There is no null check. The factory never passes null, but a direct caller that does gets a
    // NullPointerException on the first canGetValue or getValue.
    mProcessExpression = pProcessExpression;
  } // end constructor

  ///////////////////////////////////////////////////////////////////////////////
  // property: ProcessExpression
  // type access: ProcessExpression get
  // description: This get method returns the process.expression.Expression that
  //              this Expression wraps.
  ///////////////////////////////////////////////////////////////////////////////

  atg.process.expression.Expression mProcessExpression;

  /**
   * For expressions made by the factory, this returns the exact process instance that was wrapped,
   * which is what lets the factory unwrap a round trip.
   */
  public atg.process.expression.Expression getProcessExpression() {
    return mProcessExpression;
  } // end method: getProcessExpression

  ///////////////////////////////////////////////////////////////////////////////
  // method: canGetValue
  // arguments: ScenarioExecutionContext
  // return value: boolean
  // exceptions:
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Method implements this method of the scenario.expression.Expression interface
   * by converting the ScenarioExecutionContext into a ProcessExecutionContext
   * and then calling the same method on the wrapped
   * process.expression.Expression instance.
   *
   */

  public boolean canGetValue(ScenarioExecutionContext pContext) {
    // The context is converted again on every call. canGetValue declares no checked exception, so
    // runtime exceptions from the process expression pass through unchanged.
    ProcessExecutionContext processContext = ExecutionContextWrapperFactory.
     createProcessExecutionContext(pContext);
    return getProcessExpression().canGetValue(processContext);
  } // end method: canGetValue

  ///////////////////////////////////////////////////////////////////////////////
  // method: getValue
  // arguments: ScenarioExecutionContext
  // return value: Object
  // exceptions: ScenarioException
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Method implements this method of the scenario.expression.Expression interface
   * by converting the ScenarioExecutionContext into a ProcessExecutionContext
   * and then calling the same method on the wrapped
   * process.expression.Expression instance.
   *
   */

  public Object getValue(ScenarioExecutionContext pContext)
   throws ScenarioException {
    try
     {
      // Only ProcessException is translated below. Runtime exceptions from the conversion or the
      // wrapped expression propagate as they are.
      ProcessExecutionContext processContext = ExecutionContextWrapperFactory.
       createProcessExecutionContext(pContext);
      return getProcessExpression().getValue(processContext);
     } // end try
    catch (ProcessException e)
     {
      // The original exception is kept as the cause. Its toString, class name included, becomes
      // the message.
      throw new ScenarioException(e.toString(), e);
     } // end catch
  } // end method: getValue

}
