package atg.management.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

//-----------------------------------------------------------------------------
/**
 * A Nucleus service which registers or unregisters an array of service components.
 * When this service starts up, its services will be registered with the
 * MBeanRegistry. When this service is shutdown, it will unregister its services.
 *
 */
public class MBeanInitialService
  extends GenericService
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MBeanInitialService.java#2 $$Change: 768669 $";

  //-------------------------------------
  //
  // Property: Disabled
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * If true, this component does nothing at startup and shutdown.
   */
  boolean mDisabled = false;

  //-------------------------------------
  /** Set disabled property
   */
  public void setDisabled (boolean pDisabled)
  {
    // Checked at both start and stop. If it is set to true after a normal start, the stop skips
    // unregistering.
    mDisabled = pDisabled;
  }

  //-------------------------------------
  /** Indicates whether this component is disabled. */
  public boolean isDisabled ()
  {
    return mDisabled;
  }
  
  //-------------------------------------
  // property InitialServices
  String[] mInitialServices;

  //-------------------------------------
  public void setInitialServices(String [] pInitialServices)
  {
    mInitialServices = pInitialServices;
  }

  //-------------------------------------
  public String[] getInitialServices()
  {
    return mInitialServices;
  }
  
  //-------------------------------------
  // property MBeanRegistry
  MBeanRegistryMBean mMBeanRegistry;

  //-------------------------------------
  public void setMBeanRegistry(MBeanRegistryMBean pMBeanRegistry)
  {
    mMBeanRegistry = pMBeanRegistry;
  }

  //-------------------------------------
  public MBeanRegistryMBean getMBeanRegistry()
  {
    return mMBeanRegistry;
  }

  //-------------------------------------
  //
  // Life-cycle methods
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * Performs service-specific startup.
   */
  public void doStartService() throws ServiceException
  {
    // if disabled, return
    if (isDisabled())
      return;

    // this service will register services with the mbean registry,
    // check if a registry is configured.
    if (getMBeanRegistry() == null) {
      
      if( isLoggingError() )
        logError("MBeanRegistry not configured");
      
      // A missing registry fails startup, unless the service is disabled.
      throw new ServiceException("MBeanRegistry not configured");
    }

    String[] services = getInitialServices();
    if (services != null) {
      
      for (int index = 0; index < services.length; index++) {
        String name = services[index];

        // try to register the service
        try {
          // Each name is registered on its own. A failure, such as a name without a leading "/",
          // is only logged, so the remaining names are still tried and startup still succeeds.
          getMBeanRegistry().register(name);
        }

        catch (Exception exc) {
          
          if (isLoggingError())
            logError("unable to register mbean for: " + name, exc);
        }
        
      } // end of for (int index ...
      
    } // if (services ...
    
  } // end of doStartService()

  //-------------------------------------
  /**
   * Performs service-specific shutdown.
   * After calling this method, it is guaranteed that no new client requests
   * will be received, but requests in progress should be allowed to complete.
   */
  public void doStopService() throws ServiceException
  {
    // if disabled, return
    if (isDisabled())
      return;

    if (getMBeanRegistry() != null) {
      String[] services = getInitialServices();
      if (services != null) {
        
        for (int index = 0; index < services.length; index++) {
          String name = services[index];

          try {
            
            // Only registered names are unregistered, so names that failed at startup cause no
            // errors here.
            if (getMBeanRegistry().isRegistered(name) )
              
              getMBeanRegistry().unregister(name);
          }

          catch (Exception exc) {
          
            if (isLoggingError())
              logError("unable to unregister mbean for: " + name, exc);
          }
        } // end of for ...
      } // end if services
    } // end if mbeanregistry

    // clear the configured properties
    setInitialServices(null);
    // Both properties are cleared, so a restart needs them configured again. Otherwise
    // doStartService throws for the missing registry.
    setMBeanRegistry(null);
    
  } // end of doStopService()

} // end of public class MBeanInitialService
