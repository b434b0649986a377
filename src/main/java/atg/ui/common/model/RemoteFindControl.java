package atg.ui.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interfaces allowing remote control of a FindHandler
 */
public interface RemoteFindControl extends Remote {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/RemoteFindControl.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  /**
   * Stop the upstream search from where ever it is.
   */
  void stop() 
    throws RemoteException;
}
