package atg.process.action;

import atg.core.util.ClassAlias;
import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.expression.MutableExpression;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * An abstract class for actions that handles much of the mechanics of
 * setting and retrieving action parameters, so that specific
 * action implementations can concentrate on action-specific aspects of
 * an action.  A concrete action simply derives from <code>ActionImpl</code>
 * and provides an implementation of the <code>executeAction</code> method, plus
 * an optional implementation of the <code>initialize</code> method in order
 * to initialize the action.
 */

public abstract class ActionImpl
implements Action
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/ActionImpl.java#2 $$Change: 768666 $";

  static final String MY_RESOURCE_NAME = "atg.process.ProcessResources";

  /**
   * Loaded once at class initialization in the licensed default locale; a missing bundle makes the
   * class fail to load.
   */
  static private ResourceBundle sResourceBundle = ResourceBundle.getBundle
    (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Mapping of parameter names to expression objects.
   */
  Map mParameterExpressions = null;

  /**
   * Mapping of parameter names to values.  This map contains entries
   * only for those parameters whose values could be obtained without
   * an execution context.
   */
  Map mParameterValues = null;

  /**
   * Mapping of parameter names to expected value types.  This map
   * may contain entries for a parameter whether or not the values
   * obtained for that parameter are themselves cached in
   * <code>mParameterValues</code>.
   */
  Map mParameterValueTypes = null;

  /**
   * Stores an action parameter required by this action.  If the parameter cannot be
   * retrieved by the given name, is not an <code>Expression</code>, or is of
   * an incompatible type, an exception is thrown.
   * <P>
   *
   * @param pParameters the map of name-object pairs
   * @param pParameterName the name of the parameter being stored
   * @param pParameterValueType the preferred stored object type
   */

  protected void storeRequiredParameter (Map pParameters,
                                         String pParameterName,
                                         Class pParameterValueType)
    throws ProcessException {
    // A null parameter map throws NullPointerException here rather than a ProcessException.
    Object param = pParameters.get(pParameterName);

    // Absent and non-Expression values get the same message, with "null" as the argument for an
    // absent value.
    if (param == null || !(param instanceof Expression)) {
      Object[] args = {(param == null) ? "null" : param.toString(),
                       pParameterName};
      String msg = ResourceUtils.getMsgResource
        ("actionImplInvalidParameterExpression", MY_RESOURCE_NAME,
         sResourceBundle, args);
      throw new ProcessException (msg);
    }
    storeParameter (pParameterName, (Expression)param, pParameterValueType);
  }

  /**
   * Stores an optional action parameter.  If the parameter is absent,
   * nothing is stored.  If it is present but is not an <code>Expression</code>, 
   * or is of an incompatible type, an exception is thrown.
   * <P>
   *
   * @param pParameters the map of name-object pairs
   * @param pParameterName the name of the parameter being stored
   * @param pParameterValueType the preferred stored object type
   */

  protected void storeOptionalParameter (Map pParameters,
                                         String pParameterName,
                                         Class pParameterValueType)
    throws ProcessException {
    Object param = pParameters.get(pParameterName);
    // An absent or null-mapped parameter stores nothing, so getParameterValue later returns null
    // for it.
    if (param == null)
      return;
    if (!(param instanceof Expression)) {
      Object[] args = {param.toString(), pParameterName};
      String msg = ResourceUtils.getMsgResource
        ("actionImplInvalidParameterExpression", MY_RESOURCE_NAME,
         sResourceBundle, args);
      throw new ProcessException (msg);
    }
    storeParameter (pParameterName, (Expression)param, pParameterValueType);
  }

  /**
   * Stores a <i>mutable</i> action parameter required by this action.
   * If the parameter cannot be retrieved by the given name, or if the
   * parameter is not a <code>MutableExpression</code>, 
   * an exception is thrown.
   *
   * @param pParameters the map of name-object pairs
   * @param pParameterName the name of the parameter being stored
   */

  protected void storeRequiredMutableParameter (Map pParameters, String pParameterName)
    throws ProcessException {
    Object param = pParameters.get(pParameterName);
    if (param == null || !(param instanceof MutableExpression)) {
      Object[] args = {(param == null) ? "null" : param.toString(),
                       pParameterName};
      String msg = ResourceUtils.getMsgResource
        ("actionImplInvalidMutableParameterExpression", MY_RESOURCE_NAME,
         sResourceBundle, args);
      throw new ProcessException (msg);
    }
    // No value type is passed, so the value is neither evaluated nor cached here; only the
    // expression is kept.
    storeParameter (pParameterName, (Expression)param, null);
  }

  /**
   * Stores the given parameter expression in use by this action.  If a
   * value type is given and the expression's value can be obtained
   * without an execution context, the value is checked and cached.
   *
   * @param pParameterName the name of the parameter being stored
   * @param pParameterExpression the expression object
   * @param pParameterValueType the preferred parameter value type
   * (<code>null</code> value means no preference is expressed).
   * @throws ProcessException in case of parameter verification failure
   */

  void storeParameter (String pParameterName,
                       Expression pParameterExpression,
                       Class pParameterValueType)
    throws ProcessException {

    //
    // Obtain the parameter's value type, if given
    //

    if (pParameterValueType != null) {

      //
      // If we can get the parameter value at this point, verify that it
      // matches the expected value type
      //
      
      if (pParameterExpression.canGetValue (null)) {
        // Evaluated with a null context, so only values that need no instance are cached.
        Object value = pParameterExpression.getValue(null);
        // The type check runs once here, at initialization; cached values are returned later
        // without another check.
        if (!pParameterValueType.isInstance(value)) {
          Object[] args = {value.toString(),
                           ClassAlias.encodeClassName(pParameterValueType)};
          String msg = ResourceUtils.getMsgResource
            ("actionImplInvalidParameterValueType", MY_RESOURCE_NAME,
             sResourceBundle, args);
          throw new ProcessException (msg);
        }
        if (mParameterValues == null) {
          mParameterValues = new HashMap();
        }
        // A cached value takes precedence over the expression in getParameterValue.
        mParameterValues.put (pParameterName, value);
      }

      //
      // Save the parameter's value type expected.  This can occur even
      // if we can get its value.
      //

      if (mParameterValueTypes == null) {
        mParameterValueTypes = new HashMap();
      }
      // The type is recorded even when no value could be obtained, so values evaluated at
      // execution are checked against it.
      mParameterValueTypes.put (pParameterName, pParameterValueType);
    }

	//
	// Finally, save the parameter's expression
	//
	
    if (mParameterExpressions == null) {
      mParameterExpressions = new HashMap();
    }
    // Storing a name again replaces its expression but does not remove a cached value or type from
    // an earlier store.
    mParameterExpressions.put (pParameterName, pParameterExpression);
  }

  /**
   * Returns the expression corresponding to the given action parameter.
   * If no such expression exists, <code>null</code> is returned.
   *
   * @param pParameterName the name of the parameter to return
   */

  protected Expression getParameterExpression (String pParameterName) {
    Expression expression = null;
    // Returns null both before any parameter is stored and for unknown names.
    if (mParameterExpressions != null) {
      expression = (Expression) mParameterExpressions.get (pParameterName);
    }
    return expression;
  }

  /**
   * Returns the value of a given parameter, which is obtained
   * from the cached values or from the action's expressions using the
   * given execution context.  If no value can be obtained,
   * <code>null</code> is returned; if the value is not of the expected
   * type, a <code>ProcessException</code> is raised.
   *
   * @param pParameterName the name of the parameter
   * @param pContext the execution context on which the expression
   * is to operate
   */

  protected Object getParameterValue (String pParameterName,
                                      ProcessExecutionContext pContext)
    throws ProcessException {

    //
    // Start by checking the map of pre-cached parameter values.  A value
    // is present only if it could be obtained without an execution context
    //

    Object value = null;
    // Cached values are consulted first, so the context is ignored for parameters resolved at
    // initialization.
    if (mParameterValues != null) {
      value = mParameterValues.get(pParameterName);
    }

    //
    // If we have a value, return it immediately
    //

    if (value != null) {
      // Returned without a type check; the check was done when the value was stored.
      return value;
    }

    //
    // We didn't find the value in the pre-cached map.  Do we have
    // a defined expression for it? If we don't, the value in this
    // case is null
    //

    Expression expression = getParameterExpression (pParameterName);
    if (expression == null) {
      return null;
    }

    //
    // The value is obtained by using the given execution context
    // against the expression.
    //

    value = expression.getValue(pContext);

    //
    // If the value is null at this point, return null as well
    //

    if (value == null) {
      // Null is returned without a type check, so callers must handle null even for required
      // parameters.
      return null;
    }

    //
    // A non-null value is good only if it matches the preferred
    // value type requested for this parameter.  If this test fails,
    // throw an exception.
    //

    Class valueType = null;
    if (mParameterValueTypes != null) {
      valueType = (Class) mParameterValueTypes.get (pParameterName);
    }
    // Parameters stored without a type, such as mutable ones, accept any non-null value.
    if (valueType != null && !valueType.isInstance (value)) {
      Object[] args = {value.toString(),
                       ClassAlias.encodeClassName(valueType)};
      String msg = ResourceUtils.getMsgResource
        ("actionImplInvalidParameterValueType", MY_RESOURCE_NAME,
         sResourceBundle, args);
      // Evaluated values are not cached, so every call evaluates the expression against the
      // context again.
      throw new ProcessException (msg);
    }

    //
    // If we get here, we can return a non-null, non-cached value
    //

    return value;
  }

  /**
   * Abstract method which is implemented by the concrete class which
   * actually performs the implementation for the <i>execute()</i> method.
   */

  protected abstract void executeAction (ProcessExecutionContext pExecContext)
    throws ProcessException;

  /**
   * By default, this method throws an
   * <code>UnsupportedOperationException</code>.  Concrete actions which
   * support this method override it with their own implementation.
   */

  public void configure (Object pConfiguration)
    throws ProcessException, UnsupportedOperationException {
    Object[] args = {getActionName()};
    String msg = ResourceUtils.getMsgResource
      ("actionImplNonConfigurableAction", MY_RESOURCE_NAME,
       sResourceBundle, args);
    // Unchecked, so callers that catch only ProcessException will not see it.
    throw new UnsupportedOperationException (msg);
  }

  /**
   * By default, this method does nothing.  Concrete actions which
   * wish to be initialized override this method with their own version.
   */

  public void initialize (Map pParameters) throws ProcessException {
  }

  /**
   * Executes a particular action on behalf of the given subject instance.
   * The actual operations performed by this action are delegated to
   * the concrete action's implementation of <code>executeAction</code>.
   *
   * @param pExecContext the execution context containing the instance
   * and other information on whose behalf this action is executing
   */

  public void execute (ProcessExecutionContext pExecContext)
    throws ActionException {
    try {
      // Only ProcessException is wrapped; runtime exceptions from executeAction propagate
      // unchanged.
      executeAction (pExecContext);
    }
    catch (ProcessException e) {
      // Becomes a one-element ActionException with ERROR_RESPONSE_DEFAULT.
      throw new ActionException
        (new FailedActionInfo(pExecContext, e));
    }
  }

  /**
   * Executes a particular action on behalf of each of the given
   * execution contexts.
   *
   * @param pExecContexts the execution contexts containing the
   * instances and other information on whose behalf this action is executing
   */

  public void execute (ProcessExecutionContext[] pExecContexts)
    throws ActionException {

    // Iterate over environments, performing the same action on each.

    List  failedActionInfoList = null;

    // A null array throws NullPointerException; an empty array does nothing and throws nothing.
    for (int i = 0; i < pExecContexts.length; i++) {
      try {
        // A failure does not stop the loop; every context is executed before any exception is
        // thrown.
        executeAction(pExecContexts[i]);
      }
      catch (ProcessException pe) {
        // Add the failed action for the current context to a list of
        // all failed actions.

        if (failedActionInfoList == null) {
          failedActionInfoList = new ArrayList();
        }

        // Infos are kept in context order and only for failed contexts. With three contexts where
        // the second fails, the exception holds one info, for the context at index 1.
        failedActionInfoList.add(new FailedActionInfo(pExecContexts[i], pe));
      }
    }

    // If one of more failed subject actions were found, construct a failed
    // subject action error and throw it.

    if (failedActionInfoList != null) {
      FailedActionInfo[] failedActionInfos =
        (FailedActionInfo[]) failedActionInfoList.toArray
        (new FailedActionInfo[0]);
      // Contexts that succeeded are not listed, so callers can tell which ones ran without error.
      throw new ActionException(failedActionInfos);
    }
  }

  @Override
  public String toString() {
    // Uses getActionName, so a subclass override changes this string as well.
    return toString (getActionName());
  }

  /**
   * Returns the standard string representation of this object.
   */

  public String toString (String pActionName) {
    StringBuffer buf = new StringBuffer();
    buf.append (pActionName);
    buf.append ("[");
    if (mParameterExpressions != null) {
      Set expressionEntries = mParameterExpressions.entrySet();
      Iterator iter = expressionEntries.iterator();
      // Entry order follows HashMap iteration and is unspecified. The output looks like
      // "name[a=x,b=y]", with no trailing comma.
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        buf.append (entry.getKey());
        buf.append ("=");
        buf.append (entry.getValue());
        if (iter.hasNext())
          buf.append (",");
      }
    }
    buf.append ("]");
    return buf.toString();
  }

  /**
   * Returns the name of this Action.  Subclasses may override
   * this method.
   */

  public String getActionName () {
    // The default is the fully qualified class name. It is also the message argument used in
    // configure.
    return getClass().getName();
  }
}
