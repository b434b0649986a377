/*
 * Holds the session-scoped components of one HTTP session and follows that session through the
 * servlet binding callbacks. Being stored in the session records the session and binds the context
 * in the session manager under the session id. Being removed unbinds it there, marks it invalid,
 * and removes, drops from Nucleus and stops each component it holds.
 * ServletUtil.getSessionNameContext reuses a bound context only while isValid is true.
 */
package atg.servlet;

import atg.nucleus.GenericContext;
import atg.nucleus.Nucleus;
import atg.servlet.sessiontracking.SessionDataService;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * The context that holds the session-scoped components of one HTTP session,
 * by absolute name. ServletUtil.getSessionNameContext keeps one in each
 * session (attribute SESSION_ATTRIBUTE); while it is there it is bound in
 * the session manager under the session id, and it is unbound when the
 * session ends.
 */
public class SessionNameContext extends GenericContext
  implements SessionDataService, HttpSessionBindingListener, java.io.Serializable
{
  /** the session attribute that holds the context */
  public static final String SESSION_ATTRIBUTE = "atg.servlet.SessionNameContext";

  /**
   * The transient fields are not serialized; a context read back has no session or manager until
   * valueBound runs again, and getNucleus falls back to the global Nucleus.
   */
  transient Nucleus mSessionNucleus;
  transient HttpSession mSession;
  transient atg.naming.NameContext mSessionManager;
  boolean mValid = true;

  public SessionNameContext(Nucleus pNucleus) {
    mSessionNucleus = pNucleus;
  }

  /** The Nucleus the components of this session come from */
  public Nucleus getNucleus() {
    // With no Nucleus of its own, the global Nucleus is used.
    return mSessionNucleus == null ? Nucleus.getGlobalNucleus() : mSessionNucleus;
  }

  /** The session of this context, or null before it is stored in one */
  public HttpSession getSession() {
    return mSession;
  }

  /** Sets the session manager that this context is bound in while its session lives. */
  public void setSessionManager(atg.naming.NameContext pSessionManager) {
    mSessionManager = pSessionManager;
  }

  //-------------------------------------
  // SessionDataService

  public String getId() {
    return mSession == null ? null : mSession.getId();
  }

  public long getCreationTime() {
    try {
      // An invalidated session throws IllegalStateException here; that case, and having no
      // session, both report 0.
      return mSession == null ? 0 : mSession.getCreationTime();
    }
    catch (IllegalStateException e) {
      return 0;
    }
  }

  public boolean isValid() {
    // Valid only while bound to a session and not yet unbound.
    return mValid && mSession != null;
  }

  //-------------------------------------
  // HttpSessionBindingListener

  public void valueBound(HttpSessionBindingEvent pEvent) {
    mSession = pEvent.getSession();
    mValid = true;
    // With no manager set, the context is kept only in the session.
    if (mSessionManager != null)
      mSessionManager.putElement(mSession.getId(), this);
  }

  /**
   * The session ended (or dropped this context): unbind it from the session
   * manager, then unbind the session's components, drop them from Nucleus
   * and stop them.
   */
  public void valueUnbound(HttpSessionBindingEvent pEvent) {
    String id = pEvent.getSession().getId();
    // Taken out of the manager first, so ServletUtil.getSessionNameContext stops sharing it with
    // other web applications.
    if (mSessionManager != null)
      mSessionManager.removeElement(id);
    mValid = false;
    for (java.util.Enumeration e = listElementNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      Object component = getElement(name);
      removeElement(name);
      // Each component is unbound here and dropped from Nucleus before it is stopped. A failure to
      // stop one is logged, and the loop continues with the rest.
      getNucleus().removeLiveComponent(component);
      if (component instanceof atg.nucleus.GenericService) {
        try {
          ((atg.nucleus.GenericService) component).stopService();
        }
        catch (atg.nucleus.ServiceException ex) {
          if (isLoggingError())
            logError("Unable to stop session component " + name, ex);
        }
      }
    }
  }
}
