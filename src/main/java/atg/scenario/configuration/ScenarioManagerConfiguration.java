package atg.scenario.configuration;

import atg.process.configuration.GlobalServerConfiguration;
import atg.process.configuration.ProcessManagerConfiguration;

/**
 * Process manager configuration for Scenarios. This object adds a global server
 * configuration to the default manager configuration.
 */
public class ScenarioManagerConfiguration
  extends ProcessManagerConfiguration
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/configuration/ScenarioManagerConfiguration.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Property: GlobalServerConfiguration
  //-------------------------------------
  ScenarioGlobalServerConfiguration mGlobalServerConfiguration;

  /**
   * The scenario manager will recognize this configuration
   * @beaninfo description: configuration that specifies the global servers that are associated with this scenario manager
   */
  public void setGlobalServerConfiguration (ScenarioGlobalServerConfiguration pGlobalServerConfiguration)
  {
    mGlobalServerConfiguration = pGlobalServerConfiguration;

    // The names are read once, here. Each name becomes its own GlobalServerConfiguration; for
    // example, names {"a","b"} give two configurations.
    String [] all = mGlobalServerConfiguration.getGlobalServerNames();
    GlobalServerConfiguration[] allConfig = new GlobalServerConfiguration[all.length];

    for (int i = 0; i < allConfig.length; i++)
    {
      allConfig[i] = new GlobalServerConfiguration();
      allConfig[i].setGlobalServerName(all[i]);
    }

    // This replaces the inherited list outright, while the original object is kept so the getter
    // returns what was set.
    this.setGlobalServerConfigurations(allConfig);
  }

  /**
   * The scenario manager configuration contains configuration for one or more global servers that may be associated
   * with this scenario manager.
   */
  public ScenarioGlobalServerConfiguration getGlobalServerConfiguration()
  {
    return mGlobalServerConfiguration;
  }

}
