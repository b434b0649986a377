package atg.scenario.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.ExecutionContextWrapperFactory;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

///////////////////////////////////////////////////////////////////////////////
/**
 * This class wraps a process.expression.MutableExpression as a scenario.expression.MutableExpression
 * and appropriately delegates interface calls to the process Expression with its
 * process-equivalent ExecutionContext
 *
 */
public class ScenarioWrapperMutableExpression extends ScenarioWrapperExpression implements MutableExpression {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/ScenarioWrapperMutableExpression.java#2 $$Change: 768666 $";
  
  ///////////////////////////////////////////////////////////////////////////////
  // constructor: ScenarioWrapperMutableExpression
  // arguments: ProcessMutableExpression
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This constructor accepts a process.expression.MutableExpression and wraps it as
   * a scenario.expression.MutableExpression.
   *
   */

  public ScenarioWrapperMutableExpression(atg.process.expression.MutableExpression pProcessMutableExpression) {
    // One object is held twice: as an Expression in the superclass and here with its mutable type.
    // getProcessExpression and getProcessMutableExpression therefore return the same instance.
    super(pProcessMutableExpression);
    mProcessMutableExpression = pProcessMutableExpression;
  } // end constructor

  ///////////////////////////////////////////////////////////////////////////////
  // property: ProcessMutableExpression
  // type access: ProcessMutableExpression get
  // description: This get method returns the process.expression.MutableExpression
  //              that this MutableExpression wraps.
  ///////////////////////////////////////////////////////////////////////////////

  atg.process.expression.MutableExpression mProcessMutableExpression;

  public atg.process.expression.MutableExpression getProcessMutableExpression() {
    return mProcessMutableExpression;
  } // end method: getProcessMutableExpression

  ///////////////////////////////////////////////////////////////////////////////
  // method: modifyValue
  // arguments: ScenarioExecutionContext ExecutionContext
  //            int Operator
  //            Object ModifierValue
  // return value: void
  // exceptions: ScenarioException
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Method implements this method of the scenario.expression.MutableExpression
   * interface by converting the ScenarioExecutionContext into a
   * ProcessExecutionContext and the operator into its process equivalent,
   * and then calling the same method on the wrapped
   * process.expression.MutableExpression instance.
   *
   */

  public void modifyValue(ScenarioExecutionContext pContext, int pOperator,
                          Object pModifierValue)
   throws ScenarioException {
    try
     {
      ProcessExecutionContext processContext = ExecutionContextWrapperFactory.
       createProcessExecutionContext(pContext);
      // Operator constants are translated between the two interfaces. Any value other than the
      // five non-assign operators reaches the process side as OPERATOR_ASSIGN.
      int processOperator = ExpressionWrapperFactory.
                            getProcessMutableExpressionOperator(pOperator);
      // The modifier value is handed on unconverted, whatever its type.
      getProcessMutableExpression().modifyValue(processContext,
       processOperator, pModifierValue);
     } // end try
    catch (ProcessException e)
     {
      // The cause is kept, so the original ProcessException stays reachable from the
      // ScenarioException.
      throw new ScenarioException(e.toString(), e);
     } // end catch
  } // end method: modifyValue

}
