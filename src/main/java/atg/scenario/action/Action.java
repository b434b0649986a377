package atg.scenario.action;

import atg.scenario.ScenarioException;
import atg.scenario.ScenarioExecutionContext;

import java.util.Map;

/**
 * An <code>Action</code> defines work to be executed in the context of 
 * execution a {@link atg.scenario.Scenario}.
 * It has two basic steps:
 * <ul>
 * <li>initialize - called once at action instantiation. It receives a map of 
 *     action parameters as expressions that are valid in the context of the 
 *     parent scenario.</li>
 * <li>execute - invokes the logic of the action.</li>
 * </ul>
 */
      
public interface Action {

  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/Action.java#2 $$Change: 768666 $";

  //---------------------------------------
  /**
   * Initializes the action after instantiation, providing the
   * action with the parameters stored in the scenario.  Parameter
   * values passed as Strings should be re-parsed into the appropriate
   * type as necessary.
   *
   * @param pParameters map of parameters
   */
  public void initialize(Map pParameters) 
    throws ScenarioException;

  //---------------------------------------
  /**
   * Executes the action.
   *
   * @param pContext execution context of the action
   */
  public void execute(ScenarioExecutionContext pContext)
    throws ActionException;

    /**
   * Executes the action.
   *
   * @param pContext execution contexts of the action
   */
  public void execute(ScenarioExecutionContext[] pContext)
    throws ActionException;
}
