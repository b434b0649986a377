/*
 * Defines how live HTTP sessions are tracked: each session's SessionNameContext is bound under the
 * session id, and registered listeners hear of every bind and unbind. The nested factory makes the
 * context of each new session, so an implementation decides which SessionNameContext class is
 * used.
 */
package atg.servlet.sessiontracking;

import atg.naming.NameContextBindingListener;
import atg.nucleus.Nucleus;
import atg.servlet.SessionNameContext;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;

/**
 * Keeps track of the live HTTP sessions: each session's SessionNameContext
 * is bound under the session id while the session lives; listeners hear of
 * the binding and the unbinding (the end of the session).
 */
public interface DynamoSessionManager
{
  /**
   * Makes the SessionNameContext of a new session; a session manager that
   * implements it decides the class of those contexts.
   */
  public interface SessionNameContextFactory
  {
    /**
     * Called once per new session, with the Nucleus the context belongs to.
     */
    public SessionNameContext createSessionNameContext(Nucleus pNucleus);
  }

  /** Returns the valid sessions (HttpSession objects). */
  public Enumeration listValidSessions();

  /** Returns the live session of an id, or null. */
  public HttpSession getSession(String pSessionId);

  /** Adds a listener that hears of sessions bound and unbound (by session id). */
  public void addNameContextBindingListener(NameContextBindingListener pListener);

  /**
   * Stops telling pListener of later binds and unbinds.
   */
  public void removeNameContextBindingListener(NameContextBindingListener pListener);
}
