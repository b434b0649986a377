package atg.scenario.action;

/**
 * This class act as a factory to create wrappers around
 * Scenario Actions to be use in a process.  The primary
 * reason for the existence is to translate between scenario
 * parameters and process parameters so that consumers of
 * the wrapper action will be unaware of the wrapper.
 */

public class ActionWrapperFactory {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/ActionWrapperFactory.java#2 $$Change: 768666 $";

  //---------------------------------------
  /**
   * Returns a process action wrapper wrapped around the scenario
   * action passed in.
   */
  public static atg.process.action.Action createProcessAction(Action pScenarioAction) {
    // A null action gives null, not a wrapper.
    if(pScenarioAction==null)
      return null;

    return new ProcessWrapperAction(pScenarioAction);
  }

  //---------------------------------------
  /**
   * Returns the process action errorResponse for the given scenario
   * action errorResponse.
   */
  public static int getProcessActionErrorResponse(int pScenarioErrorResponse) {
    int processErrorResponse;
    
    // Scenario codes 0, 1 and 2 map to process codes 0, 1 and 2. Any other value becomes 0, so 7
    // maps to 0 and does not survive a round trip.
    switch(pScenarioErrorResponse) {
    case ActionConstants.ERROR_RESPONSE_CONTINUE:
      processErrorResponse = 1;
      break;
    case ActionConstants.ERROR_RESPONSE_DELETE:
      processErrorResponse = 2;
      break;
    case ActionConstants.ERROR_RESPONSE_DEFAULT:
    default:
      processErrorResponse = 0;
    }

    return processErrorResponse;
  }

  //---------------------------------------
  /**
   * Returns the scenario action errorResponse for the given process
   * action errorResponse.
   */
  public static int getScenarioActionErrorResponse(int pProcessErrorResponse) {
    int scenarioErrorResponse;
    
    // Reverse mapping. Unknown process codes fall back to ERROR_RESPONSE_DEFAULT.
    switch(pProcessErrorResponse) {
    case 1:
      scenarioErrorResponse = ActionConstants.ERROR_RESPONSE_CONTINUE;
      break;
    case 2:
      scenarioErrorResponse = ActionConstants.ERROR_RESPONSE_DELETE;
      break;
    default:
      scenarioErrorResponse = ActionConstants.ERROR_RESPONSE_DEFAULT;
    }

    return scenarioErrorResponse;
  }

  //---------------------------------------
  /**
   * Returns a process action exception wrapper wrapped around the scenario
   * action exception passed in.
   */
  public static atg.process.action.ActionException 
      createProcessActionException(ActionException pScenarioActionException)
  {
    if(pScenarioActionException==null)
      return null;

    return new ProcessWrapperActionException(pScenarioActionException);
  }

  //---------------------------------------
  /**
   * Returns a process failed action info wrapper wrapped around the scenario
   * failed action info passed in.
   */
  public static atg.process.action.FailedActionInfo 
      createProcessFailedActionInfo(FailedActionInfo pScenarioFailedActionInfo)
  {
    if(pScenarioFailedActionInfo==null)
      return null;

    return new ProcessWrapperFailedActionInfo(pScenarioFailedActionInfo);
  }

  //---------------------------------------
  /**
   * Returns an array of process failed action info wrappers wrapped around the scenario
   * failed action infos passed in.
   */
  public static atg.process.action.FailedActionInfo[] 
      createProcessFailedActionInfos(FailedActionInfo[] pScenarioFailedActionInfos) 
  {
    if(pScenarioFailedActionInfos==null)
      return null;

    // The output has the same length and order as the input; null entries stay null through
    // createProcessFailedActionInfo.
    atg.process.action.FailedActionInfo[] processFailedActionInfos = 
      new atg.process.action.FailedActionInfo[pScenarioFailedActionInfos.length];

    for(int i=0; i<pScenarioFailedActionInfos.length; i++)
      processFailedActionInfos[i] = 
        createProcessFailedActionInfo(pScenarioFailedActionInfos[i]);

    return processFailedActionInfos;
  }
}
