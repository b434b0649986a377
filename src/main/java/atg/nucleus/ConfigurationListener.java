/*
 * Callback pair for configuration changes, matching ConfigurationEvent's UPDATED and DELETED
 * types.
 */
package atg.nucleus;

import java.util.EventListener;

/** Told when component configurations change. */
public interface ConfigurationListener extends EventListener
{
  public void configurationUpdated(ConfigurationEvent pEvent);
  public void configurationDeleted(ConfigurationEvent pEvent);
}
