/*
 * Client-side FindControl: stop() forwards the call to the server's remote control over RMI, and a
 * RemoteException is printed to standard error rather than thrown.
 */
package atg.ui.common.model;

import java.rmi.RemoteException;

/**
 * A FindControl that stops a search through the server's RemoteFindControl.
 */
public class ClientFindControl implements FindControl {

  RemoteFindControl mRemote;

  public ClientFindControl(RemoteFindControl pRemote) {
    mRemote = pRemote;
  }

  public void stop() {
    try {
      mRemote.stop();
    }
    catch (RemoteException exc) {
      System.err.println("Can't stop the search: " + exc);
    }
  }
}
