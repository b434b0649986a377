package atg.ui.common.model;

import java.rmi.Remote;

/**
 * 
 * RemoteAgent is the root of all agent interfaces to the core
 * 
 */
public interface RemoteAgent extends Remote {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RemoteAgent.java#2 $$Change: 768621 $";
}
