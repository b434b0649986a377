/*
 * Start and stop calls for a component. startService receives a ServiceEvent with the component's
 * Nucleus and configuration, and either call may fail with ServiceException.
 */
package atg.nucleus;

import java.util.EventListener;

/** A component that Nucleus starts after configuring it and stops when it shuts down. */
public interface ServiceListener extends EventListener
{
  public void startService(ServiceEvent pEvent) throws ServiceException;
  public void stopService() throws ServiceException;
}
