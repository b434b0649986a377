package atg.scenario.action;

import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.ExecutionContextWrapperFactory;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;
import atg.scenario.expression.ExpressionWrapperFactory;
import atg.service.dynamo.LangLicense;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class acts as a wrapper around a Scenario action
 * so that it can be used in a process.
 */

public class ProcessWrapperAction implements atg.process.action.Action {

  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/ProcessWrapperAction.java#2 $$Change: 768666 $";

  //---------------------------------------
  // Resources 
  //---------------------------------------
  /** My resources name */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  //---------------------------------------
  /** wrapped action */
  Action mScenarioAction;
  
  //---------------------------------------
  /** Create a new ProcessWrapperAction */
  public ProcessWrapperAction(Action pScenarioAction) {
    mScenarioAction = pScenarioAction;
  }

  //---------------------------------------
  // Property: ScenarioAction
  //---------------------------------------
  /**
   * Returns the action wrapped by this process action.
   */
  public Action getScenarioAction() {
    return mScenarioAction;
  }

  /**
   * Wrapped scenario actions cannot be configured; always throws
   * an UnsupportedOperationException.
   */
  public void configure(Object pObject) throws ProcessException, UnsupportedOperationException {
    // Always throws. The exception is unchecked even though ProcessException is declared, and the
    // message names the wrapped class.
    Object[] params = { getScenarioAction().getClass().getName() };
    throw new UnsupportedOperationException(
      ResourceUtils.getMsgResource("processWrapperActionNonConfigurableAction", MY_RESOURCE_NAME, sResourceBundle, params));
  }

  //---------------------------------------
  // Action Implementation
  //---------------------------------------

  //---------------------------------------
  /**
   * Initializes the action.  Translation between ScenarioParameters
   * and ProcessParameters required here.
   */
  public void initialize(Map pParameters) 
    throws ProcessException
  {
    try {
      // Process parameters become scenario expressions first, because the scenario store methods
      // accept only scenario Expression types.
      Map scenarioParameters = ExpressionWrapperFactory.createScenarioExpressions(pParameters);
      getScenarioAction().initialize(scenarioParameters);
    }
    catch(ScenarioException e) {
      // The ScenarioException is kept as the cause so the original failure is not lost.
      throw new ProcessException(e.toString(), e);
    }
  }

  //---------------------------------------
  /**
   * Executes the action for a single individual.  Translation between
   * ScenarioExecutionContexts and ProcessExecutionContexts required here.
   */
  public void execute(ProcessExecutionContext pContext) 
    throws atg.process.action.ActionException
  {
    try {
      // A new scenario view of the context is made on each call; the scenario action never sees
      // the process context directly.
      ScenarioExecutionContext scenarioContext = 
        ExecutionContextWrapperFactory.createScenarioExecutionContext(pContext);

      getScenarioAction().execute(scenarioContext);
    }
    catch (ActionException e) {
      // Only ActionException is translated; other runtime exceptions pass through unchanged.
      atg.process.action.ActionException processActionException =
        ActionWrapperFactory.createProcessActionException(e);
      throw processActionException;
    }
  }
  
  //---------------------------------------
  /**
   * Executes the action for a sets of individuals.  Translation between
   * ScenarioExecutionContexts and ProcessExecutionContexts required here.
   */
  public void execute(ProcessExecutionContext[] pContexts) 
    throws atg.process.action.ActionException
  {
    try {
      // The contexts are wrapped as one array so the scenario action still runs once for the whole
      // collective set.
      ScenarioExecutionContext[] scenarioContexts =
        ExecutionContextWrapperFactory.createScenarioExecutionContexts(pContexts);

      getScenarioAction().execute(scenarioContexts);
    }
    catch (ActionException e) {
      atg.process.action.ActionException processActionException =
        ActionWrapperFactory.createProcessActionException(e);
      throw processActionException;
    }
  }
  
}
