/*
 * Presents a scenario ActionException to process code as a process ActionException. The
 * constructor hands the superclass no failed infos; instead each overridden accessor reads the
 * wrapped exception on every call. Error-response codes are translated through
 * ActionWrapperFactory, and setting one writes through to the wrapped exception.
 */
package atg.scenario.action;

import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * This exception is actually a wrapper of an exception thrown
 * by an action running in a scenario.
 */

public class ProcessWrapperActionException 
  extends atg.process.action.ActionException
{
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/ProcessWrapperActionException.java#2 $$Change: 768666 $";

  //---------------------------------------
  // Resources 
  //---------------------------------------
  /** My resources name */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  //---------------------------------------
  /** The wrapped exception */
  ActionException mScenarioActionException;

  //---------------------------------------
  /** Create a new ProcessWrapperActionException */
  public ProcessWrapperActionException(ActionException pScenarioActionException) {
    // The cast makes null select the array-taking superclass constructor; failed infos come from
    // getFailedActionInfos instead.
    super((atg.process.action.FailedActionInfo[])null);
    mScenarioActionException = pScenarioActionException;
  }

  //---------------------------------------
  // Property: ScenarioActionException
  //---------------------------------------
  /**
   * Returns the wrapped exception
   */
  public ActionException getScenarioActionException() {
    return mScenarioActionException;
  }

  //---------------------------------------
  // ActionException Implementation
  //---------------------------------------
  public int getErrorResponse() {
    // Translates on each read, e.g. scenario ERROR_RESPONSE_DELETE (2) gives process 2, while any
    // unrecognised value gives 0.
    return ActionWrapperFactory.
      getProcessActionErrorResponse(getScenarioActionException().getErrorResponse());
  }

  //---------------------------------------
  public void setErrorResponse(int pErrorResponse) {
    // Changes the wrapped exception, not this one; process 1 becomes ERROR_RESPONSE_CONTINUE, and
    // any value other than 1 or 2 becomes ERROR_RESPONSE_DEFAULT.
    getScenarioActionException().
      setErrorResponse(ActionWrapperFactory.getScenarioActionErrorResponse(pErrorResponse));
  }

  //---------------------------------------
  public atg.process.action.FailedActionInfo[] getFailedActionInfos() {
    // Builds a new wrapper array on every call, or returns null when the wrapped exception holds
    // no infos.
    return ActionWrapperFactory.
      createProcessFailedActionInfos(getScenarioActionException().getFailedActionInfos());
  }
}
