package atg.scenario.action;

import atg.core.util.ClassAlias;
import atg.core.util.ResourceUtils;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;
import atg.scenario.expression.Expression;
import atg.scenario.expression.MutableExpression;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This abstract class implements the basic functionality of the {@link Action}.
 */
public abstract class ActionImpl implements Action {
 
  //---------------------------------------------------------------------
  /** 
   * Class version string.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/ActionImpl.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // Static: Resources
  //---------------------------------------------------------------------
  /** Resources used by this class */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  //---------------------------------------
  /** parameter expressions (given at runtime) */
  Map mParameterExpressions = null;

  //---------------------------------------
  /** instantiation time parameter values, if any */
  Map mParameterValues = null;

  //---------------------------------------
  /** expected parameter value types, if any */
  Map mParameterValueTypes = null;

  //---------------------------------------
  /**
   * Extracts a required parameter expression value from the parameter map.
   */
  protected void storeRequiredParameter(Map pParameters, String pParameterName, Class pParameterValueType)
    throws ScenarioException
  {
    // A required parameter that is missing or is not an Expression is rejected with the same
    // message. The text "null" stands in for an absent value.
    Object param = pParameters.get(pParameterName);
    if (param == null || !(param instanceof Expression)) {
      Object args[] = { (param==null)?"null":param.toString(), pParameterName };
      throw new ScenarioException(ResourceUtils.getMsgResource("actionImplInvalidParameterExpression", 
                                                               MY_RESOURCE_NAME, sResourceBundle, args));
    }

    storeParameter (pParameterName, (Expression)param, pParameterValueType);
  }

  //---------------------------------------
  /**
   * Extracts an optional parameter expression value from the 
   * parameter map.
   */
  protected void storeOptionalParameter(Map pParameters, String pParameterName, Class pParameterValueType)
    throws ScenarioException
  {
    Object param = pParameters.get(pParameterName);

    // An absent optional parameter stores nothing, so getParameterExpression and getParameterValue
    // return null for it.
    if (param == null)
      return;

    // A value that is present but not an Expression is rejected rather than skipped.
    if (!(param instanceof Expression)) {
      Object args[] = { param.toString(), pParameterName };
      throw new ScenarioException(ResourceUtils.getMsgResource("actionImplInvalidParameterExpression", 
                                                               MY_RESOURCE_NAME, sResourceBundle, args));
    }

    storeParameter (pParameterName, (Expression)param, pParameterValueType);
  }

  //---------------------------------------
  /**
   * Extracts a required mutable parameter expression value from the 
   * parameter map.
   */
  protected void storeRequiredMutableParameter(Map pParameters, String pParameterName)
    throws ScenarioException
  {
    Object param = pParameters.get(pParameterName);
    // Mutable parameters must be MutableExpressions, which is stricter than the plain Expression
    // check for other parameters.
    if (param == null || !(param instanceof MutableExpression)) {
      Object args[] = { (param==null)?"null":param.toString(), pParameterName };
      throw new ScenarioException(ResourceUtils.getMsgResource("actionImplInvalidMutableParameterExpression", 
                                                               MY_RESOURCE_NAME, sResourceBundle, args));
    }

    // No value type is passed, so mutable parameters are never pre-evaluated or type-checked; only
    // the expression is kept.
    storeParameter (pParameterName, (Expression)param, null);
  }

  //---------------------------------------
  /**
   * Stores a parameter expression.
   */
  void storeParameter (String pParameterName, 
                       Expression pParameterExpression, 
                       Class pParameterValueType)
    throws ScenarioException
  {
    // If a type is given and the expression can be evaluated without a context, it is evaluated
    // once here, checked, and cached. For example, a constant priority of 5 is cached as Integer 5
    // and later returned without evaluation.
    if (pParameterValueType != null) {
      if (pParameterExpression.canGetValue(null)) {
        Object value = pParameterExpression.getValue(null);
        if (!pParameterValueType.isInstance(value)) {
          Object args[] = { value.toString(), ClassAlias.encodeClassName(pParameterValueType) };
          throw new ScenarioException(ResourceUtils.getMsgResource("actionImplInvalidParameterValueType", 
                                                                   MY_RESOURCE_NAME, sResourceBundle, args));
        }
        if (mParameterValues == null)
          mParameterValues = new HashMap();
        mParameterValues.put(pParameterName, value);
      }

      // The type is recorded even when no value could be cached, so runtime values are checked
      // against it too.
      if (mParameterValueTypes == null)
        mParameterValueTypes = new HashMap();
      mParameterValueTypes.put (pParameterName, pParameterValueType);
            
    }

    // The expression is always stored, even when a cached value also exists.
    if (mParameterExpressions == null)
      mParameterExpressions = new HashMap();
    mParameterExpressions.put (pParameterName, pParameterExpression);

  }

  //---------------------------------------
  /**
   * Returns runtime parameter expression.
   */
  protected Expression getParameterExpression(String pParameterName) {
    Expression expression = null;

    if (mParameterExpressions != null)
      expression = (Expression)mParameterExpressions.get(pParameterName);

    return expression;
  }

  //---------------------------------------
  /**
   * Returns the resolved parameter value.
   */
  protected Object getParameterValue(String pParameterName, ScenarioExecutionContext pContext) 
    throws ScenarioException  
  {
    Object value = null;

    // try to get the instantiation time value
    if (mParameterValues != null)
      value = mParameterValues.get(pParameterName);

    // A cached non-null value wins. A missing or null cached value falls through to runtime
    // evaluation.
    if (value != null)
      return value;

    // try to get the runtime value
    Expression expression = getParameterExpression(pParameterName);

    // if no expression then no value
    if (expression == null)
      return null;
    
    // The expression is evaluated against the given context on every call.
    value = expression.getValue(pContext);

    // if no value then no value
    if (value == null)
      return null;

    // if no value type, just return the value
    Class valueType = (mParameterValueTypes == null) ? null : (Class)mParameterValueTypes.get(pParameterName);
    if (valueType == null)
      return value;

    // Check type
    if (!valueType.isInstance (value)) {
      Object args[] = { value.toString(), ClassAlias.encodeClassName(valueType) };
      throw new ScenarioException(ResourceUtils.getMsgResource("actionImplInvalidParameterValueType", 
                                                               MY_RESOURCE_NAME, sResourceBundle, args));
    }

    return value;
  }

  //---------------------------------------
  /**
   * Executes the action.
   * @param pContext ContText to execute action.
   */
  protected abstract void executeAction(ScenarioExecutionContext pContext) 
    throws ScenarioException;

  //---------------------------------------
  /**
   * Default implementation of initialize, which does nothing.
   *
   * @param Map pParameters - parameters as expressions passed in
   * from scenario instance as step action parameters
   */
  public void initialize(Map pParameters) 
    throws ScenarioException
  {
    // Does nothing by default. Subclasses store their parameters here through the store methods
    // above.
    return;
  }

  //---------------------------------------
  /**
   * Default implementation of execute.  Calls
   * {@link #executeAction} for the context passed in and wraps
   * a failure in an {@link ActionException}.
   */
  public void execute(ScenarioExecutionContext pContext) 
    throws ActionException
  {
    try {
      executeAction (pContext);
    }
    catch (ScenarioException e) {
      // The failure is wrapped with its context; the error response stays ERROR_RESPONSE_DEFAULT.
      throw new ActionException(new FailedActionInfo(pContext, e));
    }
  }

  //---------------------------------------
  /**
   * Default implementation of execute.  Calls
   * {@link #executeAction} for each context passed in and throws
   * an {@link ActionException} listing all contexts that failed.
   */
  public void execute(ScenarioExecutionContext[] pContexts) 
    throws ActionException
  {
    // The list is created lazily, so null means no context has failed so far.
    List failedActionInfoList = null;

    for (int i=0; i<pContexts.length; i++) {
      try {
        // A failure in one context does not stop the remaining contexts from executing.
        executeAction (pContexts[i]);
      }
      catch (ScenarioException e) {
        if(failedActionInfoList==null)
          failedActionInfoList = new ArrayList();
        
        failedActionInfoList.add (new FailedActionInfo(pContexts[i], e));
      }
    }

    // A single exception is thrown after all contexts have run. It lists only the failed ones, in
    // input order. An empty input throws nothing.
    if(failedActionInfoList!=null) {
      FailedActionInfo [] failedActionInfos = (FailedActionInfo[])
        failedActionInfoList.toArray(new FailedActionInfo[0]);
      throw new ActionException(failedActionInfos);
    }
  }

  //---------------------------------------
  /** 
   * Returns the string representation of this object.
   */
  public String toString() {
    // Produces output such as "fillSlot[priority=5,values=x]". Parameter order follows HashMap
    // iteration, not the order of storage.
    StringBuffer buf = new StringBuffer();
    
    buf.append(getActionName());
    buf.append("[");
    if (mParameterExpressions != null) {
      Set expressionEntries = mParameterExpressions.entrySet();
      for(Iterator iter = expressionEntries.iterator(); iter.hasNext();) {
        Map.Entry entry = (Map.Entry)iter.next();
        buf.append(entry.getKey());
        buf.append("=");
        buf.append(entry.getValue());
        if(iter.hasNext())
          buf.append(",");
      }
    }
    buf.append("]");
    
    return buf.toString();
  }

  //---------------------------------------
  /**
   * This returns the processing-defined name of this action.
   * The name is defined in the process and is used to map the
   * instance to an implementation.
   *
   * @returns String
   */
  public String getActionName() {
    // Defaults to the fully qualified class name; subclasses override this with their process
    // action name.
    return getClass().getName();
  }

}
