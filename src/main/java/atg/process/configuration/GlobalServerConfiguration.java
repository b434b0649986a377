package atg.process.configuration;

import java.io.Serializable;

/**
 * GlobalServerConfiguration provides the configuration information for
 * global Dynamo servers that contains a ProcessManagerServer.
 *
 */
public class GlobalServerConfiguration
  implements Serializable
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/GlobalServerConfiguration.java#2 $"
    + "$Change: 768666 $";

  /**
   * This is a plain property with no validation. Null or empty names are stored exactly as set.
   */
  String        mGlobalServerName;
  
  //---------------------------------------
  /** 
   * Return the name of this global server.
   */
  public String getGlobalServerName() {
    return mGlobalServerName;
  }

  //---------------------------------------
  /** 
   * Set the name of this global server.
   */
  public void setGlobalServerName(String pGlobalServerName) {
    mGlobalServerName = pGlobalServerName;
  }
  
}
