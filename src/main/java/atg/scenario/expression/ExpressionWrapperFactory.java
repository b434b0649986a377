package atg.scenario.expression;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

///////////////////////////////////////////////////////////////////////////////
/**
 * This factory class wraps scenario.expression variants as their process
 * expression counterparts, and vice versa.
 *
 */
public class ExpressionWrapperFactory {

  /**
   * This String constant is the version information of this class.
   *
   */

  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/expression/ExpressionWrapperFactory.java#2 $$Change: 768666 $";
  
  /**
   * Wrap a scenario Expression as a process Expression and return the result.
   * If an Expression is wrapped as a scenario Expression and the same instance
   * is then passed into this method to be wrapped again, the previously
   * wrapped process Expression will be returned and no wrapping will occur.
   *
   */

  public static atg.process.expression.Expression
   createProcessExpression(Expression pScenarioExpression) {
    // Null in gives null out, so optional expressions can be passed straight through.
    if (pScenarioExpression == null) return null;
    // Unwrapping hands back the original process Expression, so a round trip yields the same
    // instance rather than a wrapper around a wrapper. This test also matches
    // ScenarioWrapperMutableExpression, a subclass, whose getProcessExpression returns the same
    // object as getProcessMutableExpression.
    if (pScenarioExpression instanceof ScenarioWrapperExpression)
     return ((ScenarioWrapperExpression) pScenarioExpression).getProcessExpression();
    else {
      // This test must run before falling back to the plain wrapper, or the result would lose
      // modifyValue.
      if (pScenarioExpression instanceof MutableExpression)
       return createProcessMutableExpression((MutableExpression)
                                             pScenarioExpression);
      else return new ProcessWrapperExpression(pScenarioExpression);
    } // end else
  } // end method: createProcessExpression

  /**
   * Wrap a scenario MutableExpression as a process MutableExpression and
   * return the result.
   * If a MutableExpression is wrapped as a scenario MutableExpression and
   * the same instance is then passed into this method to be wrapped again, the
   * previously wrapped process MutableExpression will be returned and no
   * wrapping will occur.
   *
   */

  public static atg.process.expression.MutableExpression
   createProcessMutableExpression
   (MutableExpression pScenarioMutableExpression) {
    if (pScenarioMutableExpression == null) return null;
    // Already a wrapper of a process MutableExpression, so the wrapped one is returned instead of
    // nesting another layer.
    if (pScenarioMutableExpression instanceof ScenarioWrapperMutableExpression)
     return ((ScenarioWrapperMutableExpression) pScenarioMutableExpression).
     getProcessMutableExpression();
    else return new ProcessWrapperMutableExpression
          (pScenarioMutableExpression);
  } // end method: createProcessMutableExpression

  /**
   * Wrap an array of scenario Expressions as an array of process Expressions
   * and return the result. Each individual wrapping will occur as specified in
   * createProcessExpression.
   *
   */

  public static atg.process.expression.Expression[] createProcessExpressions
   (Expression[] pScenarioExpressions) {
    // A null array gives null, null elements give null entries, and an empty array gives a new
    // empty array. Order and length are kept.
    if (pScenarioExpressions == null) return null;
    atg.process.expression.Expression[] processExpressions =
     new atg.process.expression.Expression[pScenarioExpressions.length];
    for (int i = 0; i < pScenarioExpressions.length; i++)
     {
      processExpressions[i] = createProcessExpression(pScenarioExpressions[i]);
     } // end for
    return processExpressions;
  } // end method: createProcessExpressions

  /**
   * Wrap a process Expression as a scenario Expression and return the result.
   * If an Expression is wrapped as a process Expression and the same instance
   * is then passed into this method to be wrapped again, the previously
   * wrapped scenario Expression will be returned and no wrapping will occur.
   *
   */

  public static Expression createScenarioExpression
   (atg.process.expression.Expression pProcessExpression) {
    // This also matches ProcessWrapperMutableExpression, a subclass, and returns the scenario
    // MutableExpression it holds.
    if (pProcessExpression == null) return null;
    if (pProcessExpression instanceof ProcessWrapperExpression)
     return ((ProcessWrapperExpression) pProcessExpression).getScenarioExpression();
    else {
      // This test must run before the plain ScenarioWrapperExpression fallback so the result keeps
      // modifyValue.
      if (pProcessExpression instanceof atg.process.expression.MutableExpression)
       return createScenarioMutableExpression((atg.process.expression.
                                               MutableExpression)
                                              pProcessExpression);
      else return new ScenarioWrapperExpression(pProcessExpression);
    } // end else
  } // end method: createScenarioExpression

  /**
   * Wrap a process MutableExpression as a scenario MutableExpression and
   * return the result.  If a MutableExpression is wrapped as a process
   * MutableExpression and the same instance is then passed into this method to
   * be wrapped again, the previously wrapped scenario MutableExpression will
   * be returned and no wrapping will occur.
   *
   */

  public static MutableExpression createScenarioMutableExpression
   (atg.process.expression.MutableExpression pProcessMutableExpression) {
    if (pProcessMutableExpression == null) return null;
    if (pProcessMutableExpression instanceof ProcessWrapperMutableExpression)
     return ((ProcessWrapperMutableExpression) pProcessMutableExpression).
     getScenarioMutableExpression();
    else return new ScenarioWrapperMutableExpression
          (pProcessMutableExpression);
  } // end method: createScenarioMutableExpression

  /**
   * Wrap an array of process Expressions as an array of scenario Expressions
   * and return the result. Each individual wrapping will occur as specified in
   * createScenarioExpression.
   *
   */

  public static Expression[] createScenarioExpressions
   (atg.process.expression.Expression[] pProcessExpressions) {
    // Same rules as the other array form: null gives null, and elements map one to one in order.
    if (pProcessExpressions == null) return null;
    Expression[] scenarioExpressions = new Expression[pProcessExpressions.
                                                      length];
    for (int i = 0; i < pProcessExpressions.length; i++)
     {
      scenarioExpressions[i] = createScenarioExpression(pProcessExpressions[i]);
     } // end for
    return scenarioExpressions;
  } // end method: createScenarioExpressions

  /**
   * Wrap a map of process Expression as a map of scenario Expressions
   * and return the result. Each individual wrapping will occur as specified in
   * createScenarioExpression.
   *
   */

  public static Map createScenarioExpressions
   (Map pProcessExpressions) {
    // The result is always a new HashMap. Keys are copied unchanged and values are converted. The
    // input map is not modified, and its iteration order is not kept.
    if (pProcessExpressions == null) return null;
    Map scenarioExpressions = new HashMap();
    Set processExpressions = pProcessExpressions.entrySet();
    Iterator iter = processExpressions.iterator();
    while (iter.hasNext())
     {
      Map.Entry processExpressionEntry = (Map.Entry) iter.next();
      // Every value must be a process Expression or null. Any other value throws
      // ClassCastException.
      atg.process.expression.Expression processExpression = (atg.process.expression.
                                                             Expression)
                                                            processExpressionEntry.
                                                            getValue();
      scenarioExpressions.put(processExpressionEntry.getKey(),
                              createScenarioExpression(processExpression));
     } // end while
    return scenarioExpressions;
  } // end method: createScenarioExpressions

  /**
   * Given an scenario.expression.MutableExpression operator constant,
   * return the equivalent constant in process.expression.MutableExpression.
   *
   */

  public static int getProcessMutableExpressionOperator(int pScenarioOperator) {
    // Only the five non-assign operators map one to one. Any other value, including
    // OPERATOR_ASSIGN and unknown codes such as 0 or 99, becomes OPERATOR_ASSIGN. Case labels must
    // be distinct constants, so the scenario side must keep its values 2 to 6 apart.
    switch (pScenarioOperator)
     {
      case MutableExpression.OPERATOR_APPEND:
        return atg.process.expression.MutableExpression.OPERATOR_APPEND;
      case MutableExpression.OPERATOR_APPEND_ALL:
        return atg.process.expression.MutableExpression.OPERATOR_APPEND_ALL;
      case MutableExpression.OPERATOR_APPEND_ONCE:
        return atg.process.expression.MutableExpression.OPERATOR_APPEND_ONCE;
      case MutableExpression.OPERATOR_ADD:
        return atg.process.expression.MutableExpression.OPERATOR_ADD;
      case MutableExpression.OPERATOR_SUBTRACT:
        return atg.process.expression.MutableExpression.OPERATOR_SUBTRACT;
      default:
        return atg.process.expression.MutableExpression.OPERATOR_ASSIGN;
     } // end switch
  } // end method: getProcessMutableExpressionOperator

  /**
   * Given an process.expression.MutableExpression operator constant,
   * return the equivalent constant in scenario.expression.MutableExpression.
   *
   */

  public static int getScenarioMutableExpressionOperator(int pProcessOperator) {
    // This mirrors getProcessMutableExpressionOperator. A new operator must be added to both
    // switches, or it silently turns into an assignment when crossing between the two interfaces.
    switch (pProcessOperator)
     {
      case atg.process.expression.MutableExpression.OPERATOR_APPEND:
        return MutableExpression.OPERATOR_APPEND;
      case atg.process.expression.MutableExpression.OPERATOR_APPEND_ALL:
        return MutableExpression.OPERATOR_APPEND_ALL;
      case atg.process.expression.MutableExpression.OPERATOR_APPEND_ONCE:
        return MutableExpression.OPERATOR_APPEND_ONCE;
      case atg.process.expression.MutableExpression.OPERATOR_ADD:
        return MutableExpression.OPERATOR_ADD;
      case atg.process.expression.MutableExpression.OPERATOR_SUBTRACT:
        return MutableExpression.OPERATOR_SUBTRACT;
      default:
        return MutableExpression.OPERATOR_ASSIGN;
     } // end switch
  } // end method: getScenarioMutableExpressionOperator

} // end class: ExpressionWrapperFactory
