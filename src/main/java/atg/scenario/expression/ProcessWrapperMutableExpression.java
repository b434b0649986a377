package atg.scenario.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.ExecutionContextWrapperFactory;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

///////////////////////////////////////////////////////////////////////////////
/**
 * This class wraps a scenario.expression.MutableExpression as a process.expression.MutableExpression
 * and appropriately delegates interface calls to the scenario Expression with its
 * scenario-equivalent ExecutionContext
 *
 */
public class ProcessWrapperMutableExpression extends ProcessWrapperExpression implements atg.process.expression.MutableExpression {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/ProcessWrapperMutableExpression.java#2 $$Change: 768666 $";
  
  ///////////////////////////////////////////////////////////////////////////////
  // constructor: ProcessWrapperMutableExpression
  // arguments: MutableExpression
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This constructor accepts a scenario.expression.MutableExpression and wraps it as
   * a process.expression.MutableExpression.
   *
   */

  public ProcessWrapperMutableExpression(MutableExpression pScenarioMutableExpression) {
    // The same object is stored twice: as an Expression in the superclass and here with its
    // mutable type. getScenarioExpression and getScenarioMutableExpression therefore return the
    // same instance.
    super(pScenarioMutableExpression);
    mScenarioMutableExpression = pScenarioMutableExpression;
  } // end constructor

  ///////////////////////////////////////////////////////////////////////////////
  // property: ScenarioMutableExpression
  // type access: MutableExpression get
  // description: This get method returns the scenario.expression.MutableExpression
  //              that this MutableExpression wraps.
  ///////////////////////////////////////////////////////////////////////////////

  MutableExpression mScenarioMutableExpression;

  public MutableExpression getScenarioMutableExpression() {
    return mScenarioMutableExpression;
  } // end method: getScenarioMutableExpression

  ///////////////////////////////////////////////////////////////////////////////
  // method: modifyValue
  // arguments: ProcessExecutionContext ExecutionContext
  //            int Operator
  //            Object ModifierValue
  // return value: void
  // exceptions: ProcessException
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Method implements this method of the process.expression.MutableExpression
   * interface by converting the ProcessExecutionContext into a
   * ScenarioExecutionContext and the operator into its scenario equivalent,
   * and then calling the same method on the wrapped
   * scenario.expression.MutableExpression instance.
   *
   */

  public void modifyValue(ProcessExecutionContext pContext, int pOperator,
                          Object pModifierValue)
   throws ProcessException {
    try
     {
      ScenarioExecutionContext scenarioContext = ExecutionContextWrapperFactory.
       createScenarioExecutionContext(pContext);
      // Operator constants belong to separate interfaces and are translated, not passed as they
      // are. An unrecognised operator becomes an assignment rather than an error.
      int scenarioOperator = ExpressionWrapperFactory.
                             getScenarioMutableExpressionOperator(pOperator);
      // The modifier value is passed through unconverted, whatever its type.
      getScenarioMutableExpression().modifyValue(scenarioContext,
       scenarioOperator, pModifierValue);
     } // end try
    catch (ScenarioException e)
     {
      // The cause is kept, so callers can still reach the original ScenarioException from the
      // ProcessException.
      throw new ProcessException(e.toString(), e);
     } // end catch
  } // end method: modifyValue

}
