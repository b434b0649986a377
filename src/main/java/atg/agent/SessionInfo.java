/*
 * Holds one map of session values; as a Hashtable it is synchronized and rejects null keys and
 * values.
 */
package atg.agent;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/** Session component where the agent tools keep values about the session (such as its start). */
public class SessionInfo implements Serializable
{
  private Map mSessionProperties = new Hashtable();

  public Map getSessionProperties() { return mSessionProperties; }
}
