/*
 * Binds each session's SessionNameContext in this context under the session id and tells the
 * registered listeners of every bind and unbind. Unbinding also warns
 * NameContextPreBindingListeners while the element is still bound. Lookups report only contexts
 * that say they are valid. When backingUpSessions is on, saveSessionData copies each configured
 * "component.property" value into a session attribute named by the resolver's prefix plus the
 * entry. restoreSessionData writes saved values back onto the components, creating them if needed.
 * DefaultSavedComponentResolver supplies the prefix and the component lookup for both directions.
 */
package atg.servlet.sessiontracking;

import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.naming.NameContextPreBindingListener;
import atg.nucleus.GenericContext;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.SessionNameContext;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;

/**
 * The session manager: binds each live session's SessionNameContext under
 * the session id (ServletUtil.getSessionNameContext does it when a session
 * first resolves a session-scoped component) and unbinds it when the session
 * ends, telling the registered listeners.
 * <p>
 * When backingUpSessions is set, saveSessionData copies the properties named
 * by <code>sessionBackupProperties</code> (entries such as
 * "/atg/userprofiling/Profile.dataSource") of the session's components into
 * session attributes, and restoreSessionData sets them back, so a session
 * that another server takes over keeps them.
 */
public class GenericSessionManager extends GenericContext
  implements DynamoSessionManager
{
  /** the prefix of the session attributes that hold saved properties */
  public static final String FAILOVER_ATTRIBUTE_PREFIX = "atg.failover.";

  /**
   * Copy-on-write lets the binding events iterate while listeners are added or removed, without a
   * ConcurrentModificationException.
   */
  List<NameContextBindingListener> mBindingListeners = new CopyOnWriteArrayList<NameContextBindingListener>();

  //-------------------------------------
  // property: backingUpSessions
  boolean mBackingUpSessions;

  public boolean isBackingUpSessions() {
    return mBackingUpSessions;
  }

  public void setBackingUpSessions(boolean pBackingUpSessions) {
    mBackingUpSessions = pBackingUpSessions;
  }

  // property: sessionBackupProperties
  String[] mSessionBackupProperties = new String[0];

  public String[] getSessionBackupProperties() {
    return mSessionBackupProperties;
  }

  public void setSessionBackupProperties(String[] pProperties) {
    // A null list becomes an empty array, so the backup loops never need a null check.
    mSessionBackupProperties = pProperties == null ? new String[0] : pProperties;
  }

  //-------------------------------------
  // sessions

  public void putElement(String pName, Object pElement) {
    // Listeners are told after the element is stored, so they can already look it up by name.
    super.putElement(pName, pElement);
    NameContextBindingEvent event = new NameContextBindingEvent(this, pName, pElement, this);
    for (NameContextBindingListener l : mBindingListeners)
      l.nameContextElementBound(event);
  }

  public void removeElement(String pName) {
    Object element = getElement(pName);
    // Removing a name that is not bound fires no events.
    if (element == null)
      return;
    NameContextBindingEvent event = new NameContextBindingEvent(this, pName, element, this);
    // Pre-unbind listeners run while the element can still be looked up; all listeners then hear
    // of the unbind after it is gone, using the same event.
    for (NameContextBindingListener l : mBindingListeners)
      if (l instanceof NameContextPreBindingListener)
        ((NameContextPreBindingListener) l).nameContextElementPreUnbound(event);
    super.removeElement(pName);
    for (NameContextBindingListener l : mBindingListeners)
      l.nameContextElementUnbound(event);
  }

  public Enumeration listValidSessions() {
    Vector<HttpSession> sessions = new Vector<HttpSession>();
    for (Enumeration e = listElements(); e.hasMoreElements();) {
      Object o = e.nextElement();
      // Invalid contexts and elements that are not session contexts are skipped, so the result can
      // be shorter than the number of bound names.
      if (o instanceof SessionNameContext && ((SessionNameContext) o).isValid())
        sessions.add(((SessionNameContext) o).getSession());
    }
    return sessions.elements();
  }

  public HttpSession getSession(String pSessionId) {
    // A null id gives null without a lookup, as does an id whose context is missing or no longer
    // valid.
    Object o = pSessionId == null ? null : getElement(pSessionId);
    if (o instanceof SessionNameContext && ((SessionNameContext) o).isValid())
      return ((SessionNameContext) o).getSession();
    return null;
  }

  public void addNameContextBindingListener(NameContextBindingListener pListener) {
    // Adding a listener twice registers it once, so it hears each event once.
    if (!mBindingListeners.contains(pListener))
      mBindingListeners.add(pListener);
  }

  public void removeNameContextBindingListener(NameContextBindingListener pListener) {
    mBindingListeners.remove(pListener);
  }

  /** The listeners told when a session is bound and unbound (configured ones are added to those registered). */
  public void setNameContextBindingListeners(NameContextBindingListener[] pListeners) {
    // Configured listeners are added to those already registered, never replacing them; a null
    // array adds nothing.
    for (int i = 0; pListeners != null && i < pListeners.length; i++)
      addNameContextBindingListener(pListeners[i]);
  }

  public NameContextBindingListener[] getNameContextBindingListeners() {
    // Returns a copy, so changing the array does not change the registered listeners.
    return mBindingListeners.toArray(new NameContextBindingListener[0]);
  }

  //-------------------------------------
  // session backup

  /**
   * Finds the components whose properties are saved, and names the session
   * attributes they are saved in.
   */
  public static class DefaultSavedComponentResolver
  {
    protected GenericSessionManager mSessionManager;

    public DefaultSavedComponentResolver(GenericSessionManager pSessionManager) {
      mSessionManager = pSessionManager;
    }

    /** The prefix of the session attributes */
    public String getSavedAttributePrefix() {
      return FAILOVER_ATTRIBUTE_PREFIX;
    }

    /** Returns the component of a name for the request, or null. */
    public Object resolveComponent(DynamoHttpServletRequest pRequest, String pComponentName, boolean pCreate) {
      // Both backup directions go through this method; save passes false and restore passes true
      // as pCreate.
      return pRequest.resolveName(pComponentName, pCreate);
    }
  }

  /** Saves the backup properties of the request's session, if backingUpSessions. */
  public void saveSessionData(DynamoHttpServletRequest pRequest) {
    // With backing up off, both save and restore do nothing.
    if (!isBackingUpSessions())
      return;
    // getSession(false) never creates a session, so a request without one saves nothing.
    HttpSession session = pRequest.getSession(false);
    if (session != null)
      saveSessionData(pRequest, session, new DefaultSavedComponentResolver(this));
  }

  /** Restores the backup properties of the request's session, if backingUpSessions. */
  public void restoreSessionData(DynamoHttpServletRequest pRequest) {
    if (!isBackingUpSessions())
      return;
    HttpSession session = pRequest.getSession(false);
    if (session != null)
      restoreSessionData(pRequest, session, new DefaultSavedComponentResolver(this));
  }

  /** Copies each backup property of the existing components into a session attribute. */
  public void saveSessionData(DynamoHttpServletRequest pRequest, HttpSession pSession,
                              DefaultSavedComponentResolver pResolver)
  {
    for (String entry : getSessionBackupProperties()) {
      // Splits at the last dot, so "/atg/userprofiling/Profile.dataSource" gives the component
      // "/atg/userprofiling/Profile" and the property "dataSource". An entry with no dot is
      // skipped.
      int dot = entry.lastIndexOf('.');
      if (dot < 0)
        continue;
      // Not creating the component means a session whose component was never made saves nothing
      // for that entry.
      Object component = pResolver.resolveComponent(pRequest, entry.substring(0, dot), false);
      if (component == null)
        continue;
      try {
        PropertyDescriptor pd = findProperty(component, entry.substring(dot + 1));
        if (pd == null || pd.getReadMethod() == null)
          continue;
        // For the example entry the attribute is
        // "atg.failover./atg/userprofiling/Profile.dataSource", and restore reads the same name
        // back.
        pSession.setAttribute(pResolver.getSavedAttributePrefix() + entry, pd.getReadMethod().invoke(component));
      }
      catch (Exception e) {
        if (isLoggingError())
          logError("Unable to save session property " + entry, e);
      }
    }
  }

  /** Sets each saved backup property back on its component, creating it if needed. */
  public void restoreSessionData(DynamoHttpServletRequest pRequest, HttpSession pSession,
                                 DefaultSavedComponentResolver pResolver)
  {
    for (String entry : getSessionBackupProperties()) {
      int dot = entry.lastIndexOf('.');
      if (dot < 0)
        continue;
      String attribute = pResolver.getSavedAttributePrefix() + entry;
      Object value = pSession.getAttribute(attribute);
      // Entries with no saved value are skipped, so no component is created just to receive
      // nothing.
      if (value == null)
        continue;
      // Creating the component is needed here, because on the server that takes a session over it
      // usually does not exist yet.
      Object component = pResolver.resolveComponent(pRequest, entry.substring(0, dot), true);
      if (component == null)
        continue;
      try {
        PropertyDescriptor pd = findProperty(component, entry.substring(dot + 1));
        // A property without a setter is skipped without logging.
        if (pd != null && pd.getWriteMethod() != null)
          pd.getWriteMethod().invoke(component, value);
      }
      catch (Exception e) {
        if (isLoggingError())
          logError("Unable to restore session property " + entry, e);
      }
    }
  }

  /**
   * Finds the bean property by its exact name, case included, and returns null when the component
   * has none.
   */
  static PropertyDescriptor findProperty(Object pComponent, String pName) throws Exception {
    for (PropertyDescriptor pd : Introspector.getBeanInfo(pComponent.getClass()).getPropertyDescriptors())
      if (pd.getName().equals(pName))
        return pd;
    return null;
  }
}
