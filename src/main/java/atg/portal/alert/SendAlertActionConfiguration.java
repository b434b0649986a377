/*
 * Holds the portal repository and alert router that SendAlertAction.configure copies out of this
 * bean. configure throws a ProcessException if either value is null, so both setters must be
 * called before the action is configured. The fields have package access, so classes in
 * atg.portal.alert can also assign them directly, without going through the setters.
 */
package atg.portal.alert;

import atg.repository.Repository;

/**
 * This class defines a java bean which can be used to configure the
 * action using a ProcessManager.
 */
public class SendAlertActionConfiguration
{
  //=================================================================
  // version string
  //=================================================================

  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/SendAlertActionConfiguration.java#2 $$Change: 768828 $";

  //=================================================================
  // Configuration properties
  //=================================================================
  Repository mPortalRepository;
  /**
   * Used by the action to deliver each alert through sendAlert; it must be non-null when configure
   * runs.
   */
  AlertRouter mAlertRouter;

  //=================================================================
  // Method: getPortalRepository()
  //=================================================================
  public Repository getPortalRepository()
  {
    return mPortalRepository;
  }

  //=================================================================
  // Method: setPortalRepository(Repository pPortalRepository)
  //=================================================================
  public void setPortalRepository(Repository pPortalRepository)
  {
    mPortalRepository = pPortalRepository;
  }

  //=================================================================
  // Method: getAlertRouter()
  //=================================================================
  public AlertRouter getAlertRouter()
  {
    return mAlertRouter;
  }

  //=================================================================
  // Method: setAlertRouter(AlertRouter pAlertRouter)
  //=================================================================
  public void setAlertRouter(AlertRouter pAlertRouter)
  {
    mAlertRouter = pAlertRouter;
  }
}
