package atg.scenario;

import atg.process.ProcessClusterManager;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * Cluster manager exposing the scenario manager service.
 * 
 */
public class ScenarioClusterManager extends ProcessClusterManager {
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioClusterManager.java#2 $$Change: 768666 $";

  // My resource name
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";

  /** Resource Bundle for localized messages */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, 
      LangLicense.getLicensedDefault());

  /** 
   * Gets ScenarioManagerService reference.
   * 
   * @beaninfo description: The scenario manager service to use
   *                        when there is more than one service with the
   *                        same name located in different placed.
   **/
  public ScenarioManagerService getScenarioManager() {
    // The scenario manager is stored in the inherited process manager slot. This cast fails if
    // that slot was filled through setProcessManager with something other than a
    // ScenarioManagerService.
    return (ScenarioManagerService)getProcessManager();
  }

  /**
   * Sets scenario manager.
   * @param pScenarioManager scenario manager object
   **/
  public void setScenarioManager(ScenarioManagerService pScenarioManager) { 
    // Storing through the superclass setter keeps one reference, so the process and scenario views
    // always see the same manager.
    setProcessManager(pScenarioManager); 
  }

  /**
   * Gets ScenarioEditorServerId.
   * 
   * @beaninfo description: The server id to use to bind to a remote
   *                        scenario manager service (which is a JMS receiver)
   **/
  public String getScenarioEditorServerId() {
    // This is the same value as the process editor server id, under a scenario-specific name.
    return getProcessEditorServerId();
  }
}
