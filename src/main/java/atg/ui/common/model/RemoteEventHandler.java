/*
 * RMI callback interface: each call carries one serialized event from the server's EventAgent to
 * the tools.
 */
package atg.ui.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The tools' side of a session's events: the server's EventAgent hands it each event that its
 * agents raise, and it passes them to the handlers of the tools' ProjectModel.
 */
public interface RemoteEventHandler extends Remote {
  public void handleEvent(Object pEvent) throws RemoteException;
}
