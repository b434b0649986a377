package atg.scenario.expression;

import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

///////////////////////////////////////////////////////////////////////////////
/**
 * A MutableExpression returns and modifies a value.  It is used to represent
 * properties in a property assignment or method invocation advice.
 *
 */
public interface MutableExpression extends Expression {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/MutableExpression.java#2 $$Change: 768666 $";
  
  /**
   * Constant which when used as the modification operator specifies
   * that the expression should be assigned as the new value unaltered.
   *
   */

  public static final int OPERATOR_ASSIGN = 1;

  /**
   * Constant which when used as the modification operator specifies
   * that the value of the expression should be appended to an array-based
   * expression as its new last element.
   *
   */

  public static final int OPERATOR_APPEND = 2;

  /**
   * Constant which when used as the modification operator specifies
   * that the value of the expression should be appended to an array-based
   * expression only if it is not already a value of said expression.
   *
   */

  public static final int OPERATOR_APPEND_ONCE = 3;

  /**
   * Constant which when used as the modification operator specifies
   * that the value of the expression should be appended to an array-based
   * expression, and if the value is an array the appended value should be
   * the concatenation of the two arrays.
   *
   */

  public static final int OPERATOR_APPEND_ALL = 4;

  /**
   * Constant which when used as the modification operator specifies
   * that the value of the expression should be added to the supplied value.
   *
   */

  public static final int OPERATOR_ADD = 5;

  /**
   * Constant which when used as the modification operator specifies
   * that the value of the expression should be subtracted from the supplied
   * value.
   *
   */

  public static final int OPERATOR_SUBTRACT = 6;

  ///////////////////////////////////////////////////////////////////////////////
  // method: modifyValue
  // arguments: ScenarioExecutionContext ExecutionContext
  //            int OperatorConstant
  //            Object ModifierValue
  // return value: void
  // exceptions: ScenarioException
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This method assigns the value of this expression based on the
   * specified operator supplied value.
   *
   */

  public void modifyValue(ScenarioExecutionContext pContext, int pOperator,
                          Object pModifierValue)
   throws ScenarioException;

}
