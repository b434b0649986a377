package atg.ui.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server's entry point for the desktop tools, bound in the RMI registry as
 * /atg/devtools/DevAgent: it opens sessions, which the user then logs in to.
 */
public interface DevAgent extends Remote {
  /** A new session, not yet authenticated */
  public DevSession createSession() throws RemoteException;
}
