/*
 * Ties calls to the user of a tools session through static state shared by the whole JVM. On a
 * client there is one session id, held in a plain field. On the server, two maps keyed by session
 * id hold each open session's user and layer. Their methods synchronize on the class, so they
 * share one lock.
 */
package atg.security.proxy;

import atg.security.User;

import java.rmi.Remote;
import java.util.HashMap;
import java.util.Map;

/**
 * Ties calls to the user of a tools session. On a client it records the id of the session the
 * client logged in with; on the server it keeps the user (and the layer) of each open session.
 */
public class UserSessionProxy
{
  /**
   * A single value for the JVM, set and read without the class lock.
   */
  static String sClientSessionId;
  static Map sSessionUsers = new HashMap();
  static Map sSessionLayers = new HashMap();

  /** Records the id of the session this client logged in with */
  public static void setClientSession(String pSessionId)
  {
    sClientSessionId = pSessionId;
  }

  /** The id of the session this client logged in with, or null */
  public static String getClientSession()
  {
    return sClientSessionId;
  }

  /** Records the user who logged in to session pSessionId */
  public static synchronized void registerServerSession(String pSessionId, User pUser)
  {
    // Registering an id that is already open replaces its user.
    sSessionUsers.put(pSessionId, pUser);
  }

  /** Forgets session pSessionId */
  public static synchronized void unregisterServerSession(String pSessionId)
  {
    sSessionUsers.remove(pSessionId);
    // The layer is dropped as well, so a session id used again starts with no layer.
    sSessionLayers.remove(pSessionId);
  }

  /** The user of session pSessionId, or null if it is not open */
  public static synchronized User getServerSessionUser(String pSessionId)
  {
    return (User) sSessionUsers.get(pSessionId);
  }

  /** Records the layer (workspace) session pSessionId works in */
  public static synchronized void registerLayer(String pSessionId, Object pLayer)
  {
    sSessionLayers.put(pSessionId, pLayer);
  }

  /** The layer of session pSessionId, or null */
  public static synchronized Object getLayer(String pSessionId)
  {
    return sSessionLayers.get(pSessionId);
  }

  /**
   * The remote face of pAgent handed to a session's client. The agent is an exported RMI
   * object already, so it is handed out as it is.
   */
  public static Remote createProxy(Remote pAgent)
  {
    // Returns the same agent object; no wrapper is created.
    return pAgent;
  }
}
