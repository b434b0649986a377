/*
 * Implements HttpSession in memory for requests created inside the server. Attributes live in a
 * concurrent map, and storing, replacing and removing them fire valueBound and valueUnbound on
 * HttpSessionBindingListener values. invalidate removes every attribute one by one so each
 * listener is told. There is no servlet context or session context, and the session is never
 * reported as new.
 */
package atg.servlet.sessiontracking;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * An HttpSession kept in memory, for requests made inside the server (for
 * example by background tasks) rather than by a client.
 */
public class GenericHttpSession implements HttpSession, java.io.Serializable
{
  String mId;
  long mCreationTime = System.currentTimeMillis();
  long mLastAccessedTime = mCreationTime;
  /**
   * Measured in seconds, so 30 * 60 is 1800, half an hour.
   */
  int mMaxInactiveInterval = 30 * 60;
  boolean mInvalid;
  /**
   * ConcurrentHashMap rejects null keys and values, which is why getAttribute checks for a null
   * name and setAttribute turns a null value into a removal.
   */
  Map<String, Object> mAttributes = new ConcurrentHashMap<String, Object>();

  public GenericHttpSession(String pId) {
    // With no id given, the id is a random 64-bit number in hex, up to 16 digits.
    mId = pId == null ? Long.toHexString(new java.security.SecureRandom().nextLong()) : pId;
  }

  public String getId() { return mId; }
  public long getCreationTime() { return mCreationTime; }
  public long getLastAccessedTime() { return mLastAccessedTime; }
  public ServletContext getServletContext() { return null; }
  public void setMaxInactiveInterval(int pInterval) { mMaxInactiveInterval = pInterval; }
  public int getMaxInactiveInterval() { return mMaxInactiveInterval; }
  public javax.servlet.http.HttpSessionContext getSessionContext() { return null; }

  public Object getAttribute(String pName) {
    return pName == null ? null : mAttributes.get(pName);
  }

  public Object getValue(String pName) { return getAttribute(pName); }

  public Enumeration getAttributeNames() {
    // The names are copied first, so the enumeration does not change when attributes are added or
    // removed while it is read.
    return Collections.enumeration(new java.util.ArrayList<String>(mAttributes.keySet()));
  }

  public String[] getValueNames() {
    return mAttributes.keySet().toArray(new String[0]);
  }

  public void setAttribute(String pName, Object pValue) {
    // As in the servlet API, storing null means removing the attribute, and removal fires
    // valueUnbound on the old value.
    if (pValue == null) {
      removeAttribute(pName);
      return;
    }
    Object old = mAttributes.put(pName, pValue);
    // Rebinding the same object skips valueUnbound but still fires valueBound again below;
    // replacing one value with a different one unbinds the old value first.
    if (old != null && old != pValue && old instanceof HttpSessionBindingListener)
      ((HttpSessionBindingListener) old).valueUnbound(new HttpSessionBindingEvent(this, pName, old));
    if (pValue instanceof HttpSessionBindingListener)
      ((HttpSessionBindingListener) pValue).valueBound(new HttpSessionBindingEvent(this, pName, pValue));
  }

  public void putValue(String pName, Object pValue) { setAttribute(pName, pValue); }

  public void removeAttribute(String pName) {
    // Removing a name that is not present finds null and fires nothing.
    Object old = mAttributes.remove(pName);
    if (old instanceof HttpSessionBindingListener)
      ((HttpSessionBindingListener) old).valueUnbound(new HttpSessionBindingEvent(this, pName, old));
  }

  public void removeValue(String pName) { removeAttribute(pName); }

  public void invalidate() {
    // Iterates over a copy of the names because removeAttribute changes the map, and each removal
    // fires its listener.
    for (String name : new java.util.ArrayList<String>(mAttributes.keySet()))
      removeAttribute(name);
    mInvalid = true;
  }

  public boolean isNew() { return false; }

  /** Marks the session as used now. */
  public void touch() { mLastAccessedTime = System.currentTimeMillis(); }
}
