package atg.scenario.expression;

import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

///////////////////////////////////////////////////////////////////////////////
/**
 * An Expression simply returns a value and represents a part of a property
 * assignment or method invocation advice.  Simple values expressed as constants
 * are also wrapped as Expressions.
 *
 */
public interface Expression {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/Expression.java#2 $$Change: 768666 $";
  
  ///////////////////////////////////////////////////////////////////////////////
  // method: canGetValue
  // arguments: ScenarioExecutionContext
  // return value: boolean
  // exceptions:
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This method returns true if this expression can return a value in the current
   * context.
   *
   */

  public boolean canGetValue(ScenarioExecutionContext pContext);

  ///////////////////////////////////////////////////////////////////////////////
  // method: getValue
  // arguments: ScenarioExecutionContext
  // return value: Object
  // exceptions: ScenarioException
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This method returns a value for this expression in the supplied context.
   *
   */

  public Object getValue(ScenarioExecutionContext pContext)
   throws ScenarioException;

}
