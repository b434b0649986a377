package atg.scenario.configuration;

import atg.process.configuration.GlobalServerConfiguration;

/**
 * Contains the names of the global servers that are
 * associated with the scenario manager.
 */
public class ScenarioGlobalServerConfiguration
  extends GlobalServerConfiguration
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/configuration/ScenarioGlobalServerConfiguration.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Property: GlobalServerNames
  //-------------------------------------
  String [] mGlobalServerNames;

  /**
   * Get the names of the global server(s) that are associated with this scenario manager
   */
  public String [] getGlobalServerNames () { return mGlobalServerNames; }

  /**
   * Set the names of the global server(s) that are associated with this scenario manager
   */
  public void setGlobalServerNames (String [] pGlobalServerNames)
  {
    // The array is stored as given. ScenarioManagerConfiguration reads the names only when this
    // object is set on it, so later changes are not reflected there.
    mGlobalServerNames = pGlobalServerNames;
  }

}
