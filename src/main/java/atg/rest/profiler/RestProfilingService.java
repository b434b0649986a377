package atg.rest.profiler;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.service.profiler.IntervalData;
import atg.service.profiler.ProfilingService;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.servlet.Servlet;

/**
 * 
 * This service acts as a proxy to the <code>ProfilingService</code> providing
 * a cleaner view of the metrics relevant to the REST classes. The MXBean is only
 * registered when atg.service.profiler.ProfilingService is enabled.
 *
 */

public class RestProfilingService extends GenericService implements RestProfilingServiceMXBean {

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/profiler/RestProfilingService.java#2 $$Change: 791340 $";
  /**
   * Derived from the hash of CLASS_VERSION, so any edit to that string changes the serial version.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  // -------------- properties ---------------------
  private ProfilingService mProfilingService;
  public ProfilingService getProfilingService() {
    return mProfilingService;
  }

  public void setProfilingService(ProfilingService pProfilingService) {
    mProfilingService = pProfilingService;
  }

  private String mMBeanServerPath;
  public String getMBeanServerPath() {
    return mMBeanServerPath;
  }
  
  public void setMBeanServerPath(String pMBeanServerPath) {
    mMBeanServerPath = pMBeanServerPath;
  }

  private MBeanServer mMBeanServer;
  public MBeanServer getMBeanServer() {
    // Cached only once found; while the lookup yields null, every call tries the lookup again.
    if (mMBeanServer == null) {
      mMBeanServer = (MBeanServer)
        Nucleus.getGlobalNucleus().resolveName(getMBeanServerPath());
    }
    return mMBeanServer;
  }

  // -------------- other methods -----------------
  /**
   * override from ServiceAdmin to setup the display of this service in Nucleus admin
   */
  @Override
  protected Servlet createAdminServlet() {
    return new RestProfilingServiceAdminServlet(this, getNucleus());
  } 

  /**
   * Registration problems are logged and never thrown, so the service still starts even without
   * its MXBean.
   */
  @Override
  public void doStartService() throws ServiceException {

    // With profiling disabled, no MXBean is registered and startup ends here.
    if (!getProfilingService().isEnabled()) return;

    // Register this service as an MXBean when an MBeanServer is available
    String mxbeanName = "Dynamo:absoluteName=/atg/rest/profiler/RestProfilingService";
    MBeanServer mbServer = getMBeanServer();
    if (mbServer == null) {
      if (isLoggingWarning()) {
        logWarning ("No MBeanServer - unable to register MXBean: " + mxbeanName + ".  Make sure DAF.Management module is running.");
      }
      return;
    }

    // Create objectName
    try {
        ObjectName oName = new ObjectName (mxbeanName);
        // Register MBean
        mbServer.registerMBean (this, oName);
    } catch (MalformedObjectNameException e) {
        if (isLoggingError()) 
            logError ("Invalid MBean name: " + mxbeanName);
    } catch (InstanceAlreadyExistsException e) {
        if (isLoggingError()) 
            logError ("MBean '" + mxbeanName + "' already registered");
    } catch (MBeanRegistrationException e) {
        if (isLoggingError()) 
            logError ("Pre-registration for MBean '" + mxbeanName + "' failed");
    } catch (NotCompliantMBeanException e) {
        if (isLoggingError()) 
            logError ("MBean '" + mxbeanName + "' is not a compliant JMX Bean: " + e.toString());
    }
    
  }

  /**
   * Actor core interval data (actorCore is a child of 'actor'). Childless leaf.
   */
  public IntervalData getActorCoreGroupInterval() {
    IntervalData actorCore = getProfilingService().getGroupInterval("actorCore");
    return actorCore; 
  }

  /**
   * Actor interval data (actor contains actorCore). Parent.
   */
  public IntervalData getActorGroupInterval() {
    IntervalData actor = getProfilingService().getGroupInterval("actor");
    return actor; 
  }

  /**
   * Actor validation interval data. Childless leaf.
   */
  public IntervalData getActorValidationGroupInterval() {
    IntervalData actorValidation = getProfilingService().getGroupInterval("actorValidation");
    return actorValidation; 
  }

  /**
   * Actor overhead (Derived from 'actor' - 'actorCore'). Childless leaf.
   */
  public IntervalData getActorOverheadGroupInterval() {
    // subtract changes its first argument in place, so the 'actor' object returned here comes back
    // with 'actorCore' taken off.
    IntervalData overhead = getProfilingService().getGroupInterval("actor");
    IntervalData actorCore = getProfilingService().getGroupInterval("actorCore");
    subtract(overhead, actorCore);
    return overhead; 
  }


  /**
   * REST interval. Parent. 
   */
  public IntervalData getRestGroupInterval() {
    return getProfilingService().getGroupInterval("rest");
  }

  /**
   * REST Overhead (derived from 'rest' - 'beanFilter' - 'actor' - 'responseGenerator') Childless leaf.
   * 
   * Note this adjusts the top level rest time by deducting childen intervals (where available). If these 
   * or other child group intervals are added this method will have to change to reduce the risk 
   * of counting intervals twice (or more.) 
   */
  public IntervalData getRestOverheadGroupInterval() {
    // note if we add more intervals below we'll need to change this
    IntervalData overhead = getProfilingService().getGroupInterval("rest");
    
    // Each child is taken off only if it has samples. The order of these three subtractions does
    // not change the result.
    IntervalData beanFilter = getProfilingService().getGroupInterval("beanFilter");
    subtract(overhead, beanFilter);

    IntervalData actor = getProfilingService().getGroupInterval("actor");
    subtract(overhead, actor);
    
    IntervalData responseGenerator = getProfilingService().getGroupInterval("responseGenerator");
    subtract(overhead, responseGenerator);
    
    return overhead; 
  }

  /**
   * beanFilter interval data (beanFilter is a child of 'rest').
   */
  public IntervalData getBeanFilterGroupInterval() {
    IntervalData beanFilter = getProfilingService().getGroupInterval("beanFilter");
    return beanFilter; 
  }

  /**
   * ResponseGenerator interval data (responseGenerator is a child of 'rest').
   */
  public IntervalData getResponseGeneratorGroupInterval() {
    IntervalData responseGenerator = getProfilingService().getGroupInterval("responseGenerator");
    return responseGenerator; 
  }

  /**
   * Helper method to subtract child intervals from interval. If child data is
   * available, we subtract it. If not, the total is left unchanged.
   *  
   * @param pTotal - reduced interval
   * @param pSub - the child interval being subtracted.
   */
  private void subtract(IntervalData pTotal, IntervalData pSub) {
    // A child with no samples leaves the parent unchanged. The count is never changed; max, min
    // and total each lose the child's value. For example, a total of 900 ns minus a child's 600 ns
    // leaves 300 ns.
    if (pSub.getCount()>0) {
      pTotal.setMaxAsNSecs     ( pTotal.getMaxAsNSecs() - pSub.getMaxAsNSecs());
      pTotal.setMinAsNSecs     ( pTotal.getMinAsNSecs() - pSub.getMinAsNSecs());
      pTotal.setTotalAsNSecs   ( pTotal.getTotalAsNSecs() - pSub.getTotalAsNSecs());
    }
  }
  
}
