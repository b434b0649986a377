package atg.process.configuration;

import java.io.Serializable;

/**
 * ProcessEditorServerConfiguration provides the configuration information for
 * Dynamo servers that contains a ProcessEditorServer.
 *
 */
public class ProcessEditorServerConfiguration
  implements Serializable
{

  //-------------------------------------
  /** Class version string */
    public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/ProcessEditorServerConfiguration.java#2 $"
    + "$Change: 768666 $";

  /**
   * This is a plain property with no validation. Null is stored as given.
   */
  String        mProcessEditorServerName;

  //---------------------------------------
  /** 
   * Return the name of the process editor server.
   */
  public String getProcessEditorServerName() {
    return mProcessEditorServerName;
  }

  //---------------------------------------
  /** 
   * Set the name of process editor server.
   */
  public void setProcessEditorServerName(String pProcessEditorServerName) {
    mProcessEditorServerName = pProcessEditorServerName;
  }
}
