package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

/** Stores the configuration of a component. */
public interface ConfigurationUpdater
{
  /** Stores pState as the configuration of component pName; false if it could not be stored */
  public boolean updateConfiguration(String pName, ConfigurationState pState, ApplicationLogging pLog);
}
