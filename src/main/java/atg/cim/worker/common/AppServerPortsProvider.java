package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.AppServerPorts;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.worker.Provider;
import atg.cim.worker.ProviderException;

/**
 * Exposes the installation's app server ports and a JNDI lookup prefix chosen by the selected app
 * server.
 */
public class AppServerPortsProvider extends Provider {
  
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/common/AppServerPortsProvider.java#2 $$Change: 768683 $";

  /**
   * an in memory representation of the ports being used by this installation
   */
  AppServerPorts mPorts = null;
  
  /**
   * always run
   * 
   * @return always true
   */
  public boolean canProvide() {
    return true;
  }

  public void provide() throws ProviderException {
    // instantiate the existing set of ports
    mPorts = AppServerPorts.getInstance();
  }
  
  /**
   * get the current http port
   * @return return the current http port
   */
  public String getHttpPort() {
    // All port getters read mPorts, which stays null until provide has run. Calling them earlier
    // throws NullPointerException.
    return mPorts.getHttpPort();
  }
  
  /**
   * return the current https port
   * @return a string representing the https port
   */
  public String getHttpsPort() {
    return mPorts.getHttpsPort();
  }
  /**
   * return the current rmi port
   * @return a string representing the rmi port
   */
  public String getRmiPort() {
    return mPorts.getRmiPort();
  }
  
  /**
   * return the current drp port
   * @return a string representing the drp port
   */
  public String getDrpPort() {
    return mPorts.getDrpPort();
  }

  
  /**
   * return the current site http port
   * @return a string representing the site http port
   */
  public String getSiteHttpPort() {
    return mPorts.getSiteHttpPort();
  }
  
  /**
   * JBoss gives "java:/", Tomcat gives "java:comp/env/", and any other server type gives "". On
   * Tomcat, "jdbc/ds" would be prefixed as "java:comp/env/jdbc/ds".
   */
  public static String getJndiAppServerPrefix() {
      // come up with the generic JNDI lookup name prefix given the app server
      if (AppServer.JBOSS.equals(ProductContext.getAppServerSelection().getType())) {
        return "java:/";
      } else if (AppServer.TOMCAT.equals(ProductContext.getAppServerSelection().getType())) {
        return "java:comp/env/";
      }
      return "";
  }
  public String getJndiPrefix() {
    // Same value as the static method, exposed through an instance getter.
    return getJndiAppServerPrefix();
  }
}
