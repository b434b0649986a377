package atg.cim.productconfig.serverinstance.tomcat;

import atg.cim.productconfig.serverinstance.PortBindings;

/**
 * This class just holds the port values that you set when you're configuring a
 * Tomcat instance.
 */
public class TomcatPortBindings extends PortBindings {
  
  /**
   * class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/tomcat/TomcatPortBindings.java#2 $$Change: 768683 $";
  
  /** Expected server port for the Tomcat instance. **/
  private int mServerPort;
  
  /**
   * Setter for the server port.
   * 
   * @param pServerPort The server port
   */
  public void setServerPort(int pServerPort) {
    // No range check is made, so zero, negative or out-of-range port numbers are stored as given.
    mServerPort = pServerPort;
  }
  
  /**
   * Returns server port configuration.
   * 
   * @return An integer representing the server port
   */
  public int getServerPort() {
    // This returns 0 until setServerPort is called.
    return mServerPort;
  }

}
