/*
 * RMI interface, looked up under EVENT_AGENT, through which the tools register or clear the
 * callback that receives a session's events.
 */
package atg.ui.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Forwards the events of a tools session's agents (its EventDispatcher) to the tools.
 */
public interface EventAgent extends Remote {
  public static final String EVENT_AGENT = "/atg/devtools/EventAgent";

  /** Sends every event of the session that no server handler takes to pHandler (null: none) */
  public void setEventHandler(RemoteEventHandler pHandler) throws RemoteException;
}
